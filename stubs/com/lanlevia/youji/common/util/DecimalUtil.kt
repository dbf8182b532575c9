// Stand-in for the maker's exact decimal arithmetic; results are plain strings without trailing zeros.
package com.lanlevia.youji.common.util

import java.math.BigDecimal
import java.math.RoundingMode

object DecimalUtil {
    @JvmStatic
    fun divide(a: Number, b: Number): String =
        plain(BigDecimal(a.toString()).divide(BigDecimal(b.toString()), 2, RoundingMode.HALF_UP))

    @JvmStatic
    fun multiply(a: Number, b: Number): String =
        plain(BigDecimal(a.toString()).multiply(BigDecimal(b.toString())))

    private fun plain(value: BigDecimal): String = value.stripTrailingZeros().toPlainString()
}
