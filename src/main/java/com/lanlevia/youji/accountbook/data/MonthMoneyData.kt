package com.lanlevia.youji.accountbook.data

/**
 * One month's sum in fen; month is the 1-based calendar month.
 */
class MonthMoneyData {
    var money: Long = 0L
    var month: Int = 0
}
