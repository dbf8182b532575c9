/*
 * Holds income and expenditure totals for a book and exposes each as a currency string.
 */
package com.lanlevia.youji.accountbook.data

import com.lanlevia.youji.common.util.DecimalUtil

class TotalMoney (var income:Long = 0 ,var expenditure:Long = 0,val bookId:String = ""){
    val incomeMoneyStr:String
    get() {
        // Recomputed on each read: the stored amount is divided by 100 and prefixed with ￥.
        return "￥"+DecimalUtil.divide(income,100)
    }

    val expenditureMoneyStr:String
    get() {
        return "￥"+DecimalUtil.divide(expenditure,100)
    }
}
