// Stand-in for the host's FileDownloader: saves a URL's body to a file, synchronously.
package com.lanlevia.youji.mediator.util

import android.util.Log
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object FileDownloader {
    @JvmStatic
    fun downLoad(url: String, savePath: String): Boolean {
        val file = File(savePath)
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 15000
                connection.readTimeout = 30000
                if (connection.responseCode !in 200..299) return false
                file.parentFile?.mkdirs()
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                true
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            Log.w("FileDownloader", "download failed: $url", e)
            file.delete()
            false
        }
    }
}
