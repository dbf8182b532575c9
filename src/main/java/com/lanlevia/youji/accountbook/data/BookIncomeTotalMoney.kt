/*
 * Holds a money sum for one income classification id, starting at zero.
 */
package com.lanlevia.youji.accountbook.data

class BookIncomeTotalMoney{
    var incomeClassifyId: String = ""
    var moneySum: Long = 0L
}
