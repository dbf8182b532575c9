#!/usr/bin/env bash
# Called by the pom in generate-sources: puts the AARs' classes on the class path, makes R and the
# resource apk with Debian's aapt, writes Robolectric's test config and prepares the
# kotlin-android-extensions compiler plug-in. See shared/BUILD.md for why each step is needed.
set -euo pipefail
root=$(pwd)
target=$root/target
aars=$target/aars
unpacked=$target/aar-unpacked
classes=$target/classes
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$unpacked" "$classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        jars=()
        [ -f "$dir/classes.jar" ] && jars+=("$dir/classes.jar")
        [ -d "$dir/libs" ] && for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && jars+=("$jar"); done
        for jar in "${jars[@]+"${jars[@]}"}"; do
            unzip -q -o "$jar" -d "$classes"
        done
        rm -f "$classes"/META-INF/MANIFEST.MF "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
        if [ -d "$dir/res" ]; then
            python3 - "$dir/res" <<'PY'
import os, re, sys
res = sys.argv[1]
for folder in os.listdir(res):
    for file in os.listdir(os.path.join(res, folder)):
        path = os.path.join(res, folder, file)
        if not file.endswith('.xml'):
            continue
        text = open(path, encoding='utf-8').read()
        if folder.startswith('values'):
            text = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', text)
            def styleable(m):
                seen = set()
                def attr(a):
                    name = re.search(r'name="([^"]*)"', a.group(0)).group(1)
                    if name in seen:
                        return ''
                    seen.add(name)
                    if name.startswith('android:'):
                        return re.sub(r'\s+format="[^"]*"', '', a.group(0))
                    return a.group(0)
                return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', attr, m.group(0), flags=re.S)
            text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
        elif folder.startswith('layout'):
            text = text.replace('"@id/', '"@+id/')
        open(path, 'w', encoding='utf-8').write(text)
PY
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I "$framework" \
    -S "$root/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanlevia.youji.accountbook
PROPS

plugins=$target/kotlin-plugins
if [ ! -f "$plugins/kotlin-android-extensions-remapped.jar" ]; then
    java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED \
        --add-exports java.base/jdk.internal.org.objectweb.asm.commons=ALL-UNNAMED \
        "$root/build/RemapJar.java" "$plugins/kotlin-android-extensions.jar" \
        "$plugins/kotlin-android-extensions-remapped.jar"
fi
