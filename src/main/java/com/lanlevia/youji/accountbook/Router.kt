package com.lanlevia.youji.accountbook

import androidx.annotation.WorkerThread

import com.lanlevia.youji.business_common.util.BizToastUtil

import java.net.URL

object Router {
    @WorkerThread
    fun jump(url: String)  {
        var a: URL? = null
        try {
            a = URL(url)
        } catch (ignore: Exception) {
            BizToastUtil.showAsError("url解析失败：" + ignore.message)
        }


        if (a?.protocol == "ftp") {
            val className = a.host + a.path.substring(0, a.path.lastIndexOf("/").coerceAtLeast(0)).replace("/", ".")
            val methodName = a.path.substring(a.path.lastIndexOf("/") + 1, a.path.length)
            try {
                Class.forName(className)
            } catch (exception: ClassNotFoundException) {
                AccountPluginFileManager.checkPlugin(a.host)
            }

            try {
                val clazz = Class.forName(className)
                val method = clazz.getDeclaredMethod(methodName, String::class.java)
                method.invoke(null, a.query)
            } catch (e: Exception) {
                BizToastUtil.showAsError("打开失败：" + e.message) //失败
            }

        }
    }
}
