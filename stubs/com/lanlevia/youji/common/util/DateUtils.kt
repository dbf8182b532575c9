// Stand-in for the maker's date helper; all times are epoch milliseconds in the default time zone.
package com.lanlevia.youji.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    val createTime: Long
        @JvmName("createTimeNow") get() = System.currentTimeMillis()

    @JvmStatic
    fun getCreateTime(): Long = System.currentTimeMillis()

    private fun calendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    private fun Calendar.startOfDay(): Calendar = apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    @JvmStatic
    fun getMonthBegin(time: Long): Long =
        calendar(time).startOfDay().apply { set(Calendar.DAY_OF_MONTH, 1) }.timeInMillis

    @JvmStatic
    fun getMonthEnd(time: Long): Long =
        calendar(getMonthBegin(time)).apply { add(Calendar.MONTH, 1) }.timeInMillis - 1

    @JvmStatic
    @JvmOverloads
    fun getDayStartTime(time: Long = System.currentTimeMillis()): Long =
        calendar(time).startOfDay().timeInMillis

    @JvmStatic
    @JvmOverloads
    fun getDayEndTime(time: Long = System.currentTimeMillis()): Long =
        getDayStartTime(time) + 24L * 60 * 60 * 1000 - 1

    /** Monday is the first day of the week. */
    @JvmStatic
    fun getWeekStart(time: Long): Long = calendar(time).startOfDay().apply {
        add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
    }.timeInMillis

    @JvmStatic
    fun getWeekEnd(time: Long): Long =
        calendar(getWeekStart(time)).apply { add(Calendar.DAY_OF_MONTH, 7) }.timeInMillis - 1

    @JvmStatic
    fun getTimesMonthmorning(): Date = Date(getMonthBegin(System.currentTimeMillis()))

    @JvmStatic
    fun getTimesMonthnight(): Date = Date(getMonthEnd(System.currentTimeMillis()))

    /** The most recent months, the current one first. */
    @JvmStatic
    @JvmOverloads
    fun getRecentlyTwelveTime(count: Int = 12): ArrayList<MonthTime> {
        val list = ArrayList<MonthTime>()
        val month = calendar(getMonthBegin(System.currentTimeMillis()))
        repeat(count) {
            list.add(MonthTime().apply {
                startTime = month.timeInMillis
                endTime = getMonthEnd(month.timeInMillis)
            })
            month.add(Calendar.MONTH, -1)
        }
        return list
    }

    private fun format(pattern: String, time: Long): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

    @JvmStatic
    @JvmOverloads
    fun timeToDateStrYearMonthDay(time: Long, separator: String = "-"): String =
        format("yyyy${separator}MM${separator}dd", time)

    @JvmStatic
    fun timeToDateStrYearMonthDayHour24Minute(time: Long): String = format("yyyy-MM-dd HH:mm", time)

    @JvmStatic
    fun timeToDateStrMonthDay(time: Long): String = format("MM-dd", time)

    @JvmStatic
    fun getDayOnWeek(time: Long): String =
        arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")[calendar(time).get(Calendar.DAY_OF_WEEK) - 1]

    class MonthTime {
        var startTime: Long = 0L
        var endTime: Long = 0L
    }
}
