/*
 * Turns an ftp URL into a reflective static call: the host plus the path up to its last slash
 * names the class, the last segment names a method that takes one String, and the query is passed
 * to it. If the class is missing, the plugin named by the host is checked and loaded first, then
 * the lookup is retried.
 */
package com.lanlevia.youji.accountbook

import androidx.annotation.WorkerThread

import com.lanlevia.youji.business_common.util.BizToastUtil

import java.net.URL

object Router {
    @WorkerThread
    fun jump(url: String)  {
        var parsedUrl: URL? = null
        try {
            parsedUrl = URL(url)
        } catch (e: Exception) {
            // After a parse failure parsedUrl stays null, so the ftp branch below is skipped.
            BizToastUtil.showAsError("url解析失败：" + e.message)
        }


        if (parsedUrl?.protocol == "ftp") {
            val className = parsedUrl.host + parsedUrl.path.substring(0, parsedUrl.path.lastIndexOf("/").coerceAtLeast(0)).replace("/", ".")
            val methodName = parsedUrl.path.substring(parsedUrl.path.lastIndexOf("/") + 1, parsedUrl.path.length)
            try {
                Class.forName(className)
            } catch (exception: ClassNotFoundException) {
                AccountPluginFileManager.checkPlugin(parsedUrl.host)
            }

            try {
                val clazz = Class.forName(className)
                val method = clazz.getDeclaredMethod(methodName, String::class.java)
                method.invoke(null, parsedUrl.query)
            } catch (e: Exception) {
                // A missing class, a missing method or an exception thrown by the target all end
                // in this error toast.
                BizToastUtil.showAsError("打开失败：" + e.message) //失败
            }

        }
    }
}
