package com.lanlevia.youji.accountbook.util

import java.util.Calendar

object SpecialCalendar {
    /** Today's day of the month. */
    fun getMouthdayOfMonth(): Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    fun isLeapYear(year: Int): Boolean = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0

    /** Days of a month numbered 1 to 12. */
    fun getDaysOfMonth(isLeapyear: Boolean, month: Int): Int = when (month) {
        2 -> if (isLeapyear) 29 else 28
        4, 6, 9, 11 -> 30
        else -> 31
    }
}
