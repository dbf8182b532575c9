// Stand-in for the maker's money helper; amounts are kept in fen (1/100 yuan).
package com.lanlevia.youji.common.util

import java.math.BigDecimal

object MoneyUtil {
    @JvmStatic
    fun fenToYuan(fen: Long): BigDecimal = BigDecimal.valueOf(fen, 2).stripTrailingZeros().let {
        if (it.scale() < 0) it.setScale(0) else it
    }

    /** Parses yuan text into fen; empty or invalid text gives 0. */
    @JvmStatic
    fun getStringYuanToFev(yuan: String): Long {
        return try {
            BigDecimal(yuan.trim()).movePointRight(2).toLong()
        } catch (e: NumberFormatException) {
            0L
        }
    }

    @JvmStatic
    fun yuanToFen(yuan: Long): Long = yuan * 100
}
