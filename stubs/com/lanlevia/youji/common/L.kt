// Stand-in for the maker's logger facade: writes to the Android log.
package com.lanlevia.youji.common

import android.util.Log

object L {
    private val logger = Logger()

    @JvmStatic
    fun f(): Logger = logger

    class Logger {
        fun i(tag: String, msg: String) {
            Log.i(tag, msg)
        }
    }
}
