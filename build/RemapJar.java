/*
 * Copies a jar entry by entry into a new jar, rewriting it on the way. Class files go through
 * ASM's ClassRemapper so every type name under the old package prefix moves under the new one.
 * Service registration files get the same swap in dotted form, and entry paths are renamed by the
 * same Remapper. Other entries are copied byte for byte.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jdk.internal.org.objectweb.asm.ClassReader;
import jdk.internal.org.objectweb.asm.ClassWriter;
import jdk.internal.org.objectweb.asm.commons.ClassRemapper;
import jdk.internal.org.objectweb.asm.commons.Remapper;

/**
 * Central's kotlin-android-extensions jar is built against kotlin-compiler-embeddable, whose
 * IntelliJ classes live under org/jetbrains/kotlin/com/intellij. The plain compiler that
 * kotlin-maven-plugin runs has them under com/intellij, so this rewrites the plug-in's references.
 * Usage: java --add-exports ... RemapJar.java in.jar out.jar
 */
public class RemapJar {
    private static final String FROM = "org/jetbrains/kotlin/com/intellij/";
    private static final String TO = "com/intellij/";

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Only names that begin with the full prefix change; e.g.
                // org/jetbrains/kotlin/com/intellij/openapi/Disposable becomes
                // com/intellij/openapi/Disposable, while org/jetbrains/kotlin/psi/X is left as is.
                return name.startsWith(FROM) ? TO + name.substring(FROM.length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            ZipEntry entry;
            // Each entry's bytes are read before the next getNextEntry call, which moves the
            // stream on to the following entry.
            while ((entry = in.getNextEntry()) != null) {
                byte[] data = readAll(in);
                String name = entry.getName();
                if (name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // Flag 0 makes the writer keep the frames and max stack sizes it is given
                    // instead of computing them, which holds because renaming changes no
                    // instructions.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                } else if (name.startsWith("META-INF/services/")) {
                    // Provider class names in these files are written with dots, so the dotted
                    // prefix is swapped as plain text.
                    data = new String(data, StandardCharsets.UTF_8)
                            .replace(FROM.replace('/', '.'), TO.replace('/', '.'))
                            .getBytes(StandardCharsets.UTF_8);
                }
                // A fresh entry is used so that no size or checksum from the input carries over to
                // bytes whose length may have changed.
                out.putNextEntry(new ZipEntry(remapper.map(name)));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        // read returns -1 at the end of the current entry, so the loop collects that entry's bytes
        // only.
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
