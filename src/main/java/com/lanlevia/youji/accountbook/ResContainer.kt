package com.lanlevia.youji.accountbook

import android.content.Context

/**
 * Resolves a stored icon path such as "drawable/account_canyin" to this plug-in's drawable.
 */
class ResContainer private constructor() {
    /** Unknown names give a placeholder icon rather than failing the bind. */
    fun drawable(name: String): Int {
        val entry = name.substringAfterLast('/')
        return try {
            R.drawable::class.java.getField(entry).getInt(null)
        } catch (e: ReflectiveOperationException) {
            R.drawable.accountbook_jizhang_help_qita
        }
    }

    companion object {
        private val instance = ResContainer()

        @JvmStatic
        fun get(context: Context): ResContainer = instance
    }
}
