// Stand-in for the maker's main-thread poster.
package com.lanlevia.youji.common

import android.os.Handler
import android.os.Looper

object UiTask {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
