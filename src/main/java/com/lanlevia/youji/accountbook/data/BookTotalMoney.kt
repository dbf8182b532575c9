/*
 * Holds a money sum for one book id, starting at zero.
 */
package com.lanlevia.youji.accountbook.data

class BookTotalMoney {
    var bookId: String = ""
    var moneySum: Long = 0L
}
