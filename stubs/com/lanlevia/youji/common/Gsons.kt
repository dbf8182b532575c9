// Stand-in for the maker's shared Gson.
package com.lanlevia.youji.common

import com.google.gson.Gson

object Gsons {
    private val gson = Gson()

    @JvmStatic
    fun get(): Gson = gson
}
