// Stand-in for the maker's persistent settings base class: one SharedPreferences file per subclass.
package com.lanlevia.youji.common

import android.content.Context
import android.content.SharedPreferences

open class SharedSetting {
    private val preferences: SharedPreferences
        get() = ContextProvider.get().getSharedPreferences(javaClass.name, Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun getString(key: String, default: String): String? = preferences.getString(key, default)

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun containsKey(key: String): Boolean = preferences.contains(key)
}
