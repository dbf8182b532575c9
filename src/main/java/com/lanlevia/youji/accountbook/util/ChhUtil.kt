package com.lanlevia.youji.accountbook.util

object ChhUtil {
    /** Groups the integer part of a plain decimal string by thousands: "1234.56" gives "1,234.56". */
    fun strAddComma(str: String): String {
        val point = str.indexOf('.').let { if (it < 0) str.length else it }
        val integer = str.substring(0, point).reversed().chunked(3).joinToString(",").reversed()
        return integer + str.substring(point)
    }
}
