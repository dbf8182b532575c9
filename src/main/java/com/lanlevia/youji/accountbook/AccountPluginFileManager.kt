/*
 * Finds, refreshes and loads a plugin APK by package name, reporting progress through a LiveData
 * pair. checkPlugin posts a busy state, then loadPlugin picks a file: a hand-placed APK in the
 * app's files folder when the read permission is held, otherwise the file from moveBackToPlugin,
 * replaced by a download when refreshPluginForDir finds a newer server version. The chosen APK is
 * handed to PluginManager and its PluginIniter.init is invoked by reflection. Network and disk
 * work run on the calling thread.
 */
package com.lanlevia.youji.accountbook

import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData

import com.didi.virtualapk.PluginManager
import com.lanlevia.youji.mediator.util.FileDownloader
import com.lanlevia.youji.mediator.util.HttpClient
import com.lanlevia.youji.mediator.util.MediatorCreateProvider
import com.lanlevia.youji.mediator.util.PluginFileManager
import com.tencent.mmkv.MMKV

import java.io.File

import org.json.JSONObject

object AccountPluginFileManager {

    /**
     * The first value is true while a check runs and false when it ends; the second is a status
     * text or the load failure message.
     */
    val liveData = MutableLiveData<Pair<Boolean, String>>()

    /**
     * Synchronized on the object, so checks for any names run one at a time; postValue may
     * coalesce the two posts, so an observer can see only the final false pair.
     */
    @Synchronized
    fun checkPlugin(name: String) {
        liveData.postValue(Pair(true, "开始检查插件"))
        val pair = loadPlugin(name)
        liveData.postValue(Pair(false, pair.second))
    }

    private fun loadPlugin(name: String): Pair<Boolean, String> {
        var readable = true
        Log.i(PluginFileManager.TAG, "loadPlugin_name_$name")
        // A debuggable host selects the debug environment, whose suffix is used in both the
        // hand-placed and the downloaded file names.
        val env = if (PluginFileManager.isApkDebugable(MediatorCreateProvider.getContext())) PluginFileManager.ENV_DEBUG else PluginFileManager.ENV_RELEASE
        val pm = MediatorCreateProvider.getContext().packageManager
        if (pm.checkPermission(
                "android.permission.READ_EXTERNAL_STORAGE",
                MediatorCreateProvider.getContext().packageName) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the hand-placed APK is ignored and the stored or downloaded
            // file is used instead.
            readable = false
        }
        var plugin: File
        // a plugin put in by hand is read from the app's own files folder, never from shared storage
        if (readable && File(MediatorCreateProvider.getContext().filesDir, "$name-$env.apk").exists()) {
            plugin = File(MediatorCreateProvider.getContext().filesDir, "$name-$env.apk")
        } else {
            // This result is only used if it exists, which is checked below.
            plugin = PluginFileManager.moveBackToPlugin(name, env)
            // a newer plugin from the server replaces the local one
            val file = refreshPluginForDir(name, PluginFileManager.DIR_PATH)
            if (file != null) {
                plugin = file
            }
        }
        val result: Pair<Boolean, String>
        if (plugin.exists()) {
            result = try {
                Log.i("PluginManager", "pluginName = " + plugin.absolutePath)
                PluginManager.getInstance(MediatorCreateProvider.getContext()).loadPlugin(plugin)
                // The plugin name doubles as the package of its entry class, e.g.
                // com.lanlevia.youji.accountbook resolves
                // com.lanlevia.youji.accountbook.PluginIniter; init is static, so it is invoked
                // with a null receiver.
                MediatorCreateProvider.getContext().classLoader.loadClass("$name.PluginIniter")
                        .getMethod("init").invoke(null)
                Pair(true, "插件加载成功")
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure in loading or init becomes a false result carrying the exception
                // message, or an empty text when there is none.
                Pair(false, e.message ?: "")
            }
        } else {
            result = Pair(false, "插件不存在")
        }
        return result
    }

    @WorkerThread
    fun refreshPluginForDir(name: String, dir: File): File? {
        // Without both version strings the server is never asked and null is returned.
        if (!TextUtils.isEmpty(PluginFileManager.bizCommonVersion)
                && !TextUtils.isEmpty(PluginFileManager.mediatorVersion)) {
            val env = if (PluginFileManager.isApkDebugable(MediatorCreateProvider.getContext())) PluginFileManager.ENV_DEBUG else PluginFileManager.ENV_RELEASE
            val string = try {
                HttpClient.doGet("https://plugin-host.example/app/plugin/1.0.0/getPluginNew?packageName=" + name +
                        "&bizCommonVersion=" + PluginFileManager.bizCommonVersion +
                        "&mediatorVersion=" + PluginFileManager.mediatorVersion +
                        "&mode=" + env +
                        "&token=" + MMKV.mmkvWithID("com.lanlevia.youji.account.AccountSharedSetting").getString("TOKEN", ""))
            } catch (e: Exception) {
                e.printStackTrace()
                // A request failure returns null, so loadPlugin keeps the file it already had.
                return null
            }
            val empty = TextUtils.isEmpty(string)
            try {
                if (!empty) {
                    val jsonObject = JSONObject(string)
                    val path = jsonObject.getString("path")
                    val mode = jsonObject.getString("mode")
                    // A missing or non-numeric version counts as 0, e.g. "12" gives 12, while
                    // "abc" or an absent key gives 0.
                    val version = if (jsonObject.has("version")) jsonObject.getString("version").toIntOrNull() ?: 0 else 0
                    val list = dir.listFiles()?.map { it.name } ?: ArrayList<String>()
                    // Only a version strictly above the highest found among the file names in dir
                    // for this name and env is downloaded.
                    if (version > PluginFileManager.getVersionMax(name, env, list)) {
                        // The checksum is fetched before downloading; if it is null, nothing is
                        // downloaded.
                        val md5 = PluginFileManager.getMD5(path) ?: return null
                        // Files are named name$mode$version.apk, e.g. name foo, mode m, version 3
                        // gives foo$m$3.apk, and the download first lands in foo$m$3_temp.apk.
                        val tempFile = File(dir, "$name\$$mode\$${version}_temp.apk")
                        if (FileDownloader.downLoad(path, File(dir, "$name\$$mode\$${version}_temp.apk").absolutePath)) {
                            // only a download with the expected checksum replaces older versions
                            if (PluginFileManager.getMD5(tempFile) == md5) {
                                // delSameStartFile is given the name$mode prefix and the temp
                                // file's name, after which the temp file takes the final name.
                                PluginFileManager.delSameStartFile("$name\$$mode", "$name\$$mode\$${version}_temp.apk", dir)
                                tempFile.renameTo(File(dir, "$name\$$mode\$$version.apk"))
                                return File(dir, "$name\$$mode\$$version.apk")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // JSON errors, a failed download or a checksum mismatch all end here with null.
            return null
        } else {
            return null
        }
    }
}
