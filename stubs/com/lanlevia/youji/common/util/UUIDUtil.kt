// Stand-in for the maker's id helper: a new random id on every read.
package com.lanlevia.youji.common.util

import java.util.UUID

object UUIDUtil {
    val uuid: String
        get() = UUID.randomUUID().toString()

    fun getUUID(): String = uuid
}
