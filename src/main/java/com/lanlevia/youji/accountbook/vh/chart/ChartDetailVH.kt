/*
 * Builds this month's weekly expenditure line chart, today's expense list and today's total for
 * the current book. All queries run inside ThreadPool.uiPool.execute, and each result reaches the
 * fragment through its own UiTask.post, so the chart, list and total can appear one after another.
 */
package com.lanlevia.youji.accountbook.vh.chart

import android.app.AlarmManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.Entry
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.chart.ChartDetailFragment
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.mediator.accountbook.type.RegisterType

class ChartDetailVH : BaseViewHelper<ChartDetailFragment>() {

    /**
     * Backing list for the R.id.list adapter; it is only cleared and refilled inside a
     * UiTask.post, together with the adapter refresh.
     */
    val topRegisters = ArrayList<RegisterTable>()

    //本月支出／周
    fun init() {
        ThreadPool.uiPool.execute {

            val weekList = ArrayList<Long>()
            var time = System.currentTimeMillis()
            var tmpTime = time
            // Each earlier week's time is added before the next check, so the last one added is
            // the week holding the month's first day, even if that week starts in the previous
            // month.
            while (DateUtils.getWeekStart(tmpTime) > DateUtils.getMonthBegin(time)) {
                tmpTime -= AlarmManager.INTERVAL_DAY * 7
                weekList.add(tmpTime)
            }

            // Puts the earlier weeks in date order before now is appended.
            weekList.reverse()
            weekList.add(time)

            tmpTime = time
            // Mirrors the backward loop, so the last week added is the one holding the month's
            // last day.
            while (DateUtils.getWeekEnd(tmpTime) < DateUtils.getMonthEnd(time)) {
                tmpTime += AlarmManager.INTERVAL_DAY * 7
                weekList.add(tmpTime)
            }

            val charts = ArrayList<Entry>()

            weekList.forEachIndexed { index, weekTime ->
                val sum = DbManager.database.registerDao().getSumMoney(
                    AccountBookManager.currentBook.id,
                    RegisterType.EXPENDITURE.typeName,
                    DateUtils.getWeekStart(weekTime),
                    DateUtils.getWeekEnd(weekTime)
                )

                val money = AccountUtil.toRmbByFen(sum).toFloat()

                // The x value is the list position, so points are evenly spaced; weekTime rides
                // along as the entry's data.
                charts.add(Entry(index.toFloat(), money, weekTime))
            }

            UiTask.post {
                v?.drawChart(charts)
            }

            val registers = DbManager.database.registerDao().getZhichuByTime(
                AccountBookManager.currentBook.id,
                DateUtils.getDayStartTime(),
                DateUtils.getDayEndTime(),
                RegisterType.EXPENDITURE.typeName
            )

            UiTask.post {
                topRegisters.clear()
                // A null result leaves the list empty.
                registers?.let { topRegisters.addAll(it) }
                v?.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
            }

            val sum = DbManager.database.registerDao().getSumMoney(
                AccountBookManager.currentBook.id,
                RegisterType.EXPENDITURE.typeName,
                DateUtils.getDayStartTime(),
                DateUtils.getDayEndTime()
            )

            UiTask.post {
                v?.view?.findViewById<TextView>(R.id.txtSum)?.text = AccountUtil.toRmbByFenRmb(sum)
            }

        }
    }


}
