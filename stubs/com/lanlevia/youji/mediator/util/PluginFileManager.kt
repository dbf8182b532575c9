// Stand-in for the host's plug-in file manager: plug-in files in a folder under the app's files dir; no library versions are set.
package com.lanlevia.youji.mediator.util

import android.content.Context
import android.content.pm.ApplicationInfo
import java.io.File
import java.io.IOException
import java.security.MessageDigest

object PluginFileManager {
    const val TAG = "PluginFileManager"
    const val ENV_DEBUG = "debug"
    const val ENV_RELEASE = "release"

    val DIR_PATH: File
        get() = File(MediatorCreateProvider.getContext().filesDir, "plugin").apply { mkdirs() }

    /** Versions of the host's shared libraries; null here, so no newer plug-in is asked for. */
    var bizCommonVersion: String? = null
    var mediatorVersion: String? = null

    @JvmStatic
    fun isApkDebugable(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * The newest "name$env$version.apk" in the plug-in folder, else "name-env.apk" there, copied from
     * the assets when they hold it. The file may not exist.
     */
    @JvmStatic
    fun moveBackToPlugin(name: String, env: String): File {
        val dir = DIR_PATH
        val names = dir.listFiles()?.map { it.name } ?: emptyList()
        val version = getVersionMax(name, env, names)
        if (version > 0) return File(dir, "$name\$$env\$$version.apk")
        val file = File(dir, "$name-$env.apk")
        if (!file.exists()) {
            try {
                MediatorCreateProvider.getContext().assets.open(file.name).use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
            } catch (e: IOException) {
                file.delete()
            }
        }
        return file
    }

    @JvmStatic
    fun getVersionMax(name: String, env: String, fileNames: List<String>): Int {
        val prefix = "$name\$$env\$"
        return fileNames.filter { it.startsWith(prefix) && it.endsWith(".apk") }
            .mapNotNull { it.substring(prefix.length, it.length - 4).toIntOrNull() }
            .maxOrNull() ?: 0
    }

    /** MD5 of the file at this path, or null when there is none. */
    @JvmStatic
    fun getMD5(path: String): String? = getMD5(File(path))

    @JvmStatic
    fun getMD5(file: File): String? {
        if (!file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: IOException) {
            null
        }
    }

    @JvmStatic
    fun delSameStartFile(prefix: String, keepName: String, dir: File) {
        dir.listFiles()?.forEach {
            if (it.name.startsWith(prefix) && it.name != keepName) it.delete()
        }
    }
}
