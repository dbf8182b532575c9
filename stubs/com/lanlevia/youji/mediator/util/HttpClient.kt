// Stand-in for the host's HttpClient: a synchronous GET that returns the body text.
package com.lanlevia.youji.mediator.util

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object HttpClient {
    @JvmStatic
    @Throws(IOException::class)
    fun doGet(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("HTTP $code for $url")
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            connection.disconnect()
        }
    }
}
