/*
 * Converts amounts held as whole fen (hundredths of a yuan) into yuan strings or floats by
 * dividing by 100 with BigDecimal, and builds android.resource URIs from the app's package name.
 */
package com.lanlevia.youji.accountbook.util

import com.lanlevia.youji.common.ContextProvider

import java.math.BigDecimal

object AccountUtil {

    fun toRmbByFen(value: Long): String {

        // The division is exact, so 12345 gives "123.45", 150 gives "1.5" and 100 gives "1".
        return BigDecimal(value).divide(BigDecimal(100)).toString()
    }
    fun toRmbByFenFormat(value: Long): String {
        // The magnitude is formatted first and the minus sign is added afterwards, so
        // ChhUtil.strAddComma never receives a negative value.
        return if (value>=0){
            ChhUtil.strAddComma(BigDecimal(value).divide(BigDecimal(100)).toString())
        }else{
            "-"+ChhUtil.strAddComma(BigDecimal(0 - value).divide(BigDecimal(100)).toString())
        }
    }

    fun toRmbByFenFloat(value: Long): Float {
        return BigDecimal(value).divide(BigDecimal(100)).toFloat()
    }


    fun toRmbByFenRmb(value: Long): String {
        // "%.2f" always shows two decimals, so 5 becomes "￥0.05" and 100 becomes "￥1.00".
        return "￥"+String.format("%.2f",BigDecimal(value).divide(BigDecimal(100)).toDouble())
    }

    fun getUri(path: String):String{
        return "android.resource://" + ContextProvider.get().packageName + "/" + path
    }
}
