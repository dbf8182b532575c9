// Stand-in for VirtualApk's PluginManager: this build runs in the host's process with no plug-in loader, so loading only checks and records the APK file.
package com.didi.virtualapk;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginManager {

    private static PluginManager instance;

    private final List<File> loadedPlugins = new ArrayList<>();

    private PluginManager() {
    }

    public static synchronized PluginManager getInstance(Context base) {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public synchronized void loadPlugin(File apk) throws Exception {
        if (apk == null) {
            throw new IllegalArgumentException("apk is null");
        }
        if (!apk.isFile()) {
            throw new FileNotFoundException(apk.getAbsolutePath());
        }
        File file = apk.getAbsoluteFile();
        if (!loadedPlugins.contains(file)) {
            loadedPlugins.add(file);
        }
    }

    public synchronized List<File> getLoadedPlugins() {
        return Collections.unmodifiableList(new ArrayList<>(loadedPlugins));
    }
}
