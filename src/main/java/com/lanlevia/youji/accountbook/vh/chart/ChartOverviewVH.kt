/*
 * Loads the current book's five largest expenditures in a time range for the chart overview list.
 * The query runs on a uiPool thread. The list refill and adapter refresh are posted through
 * UiTask, so dataTop5 is only changed inside that posted task.
 */
package com.lanlevia.youji.accountbook.vh.chart

import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.chart.ChartOverviewFragment
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.mediator.accountbook.type.RegisterType

class ChartOverviewVH : BaseViewHelper<ChartOverviewFragment>() {

    private val dataTop5 = ArrayList<RegisterTable>()

    // The adapter keeps this list, so it is refilled in place.
    fun getDataTop5(): List<RegisterTable> = dataTop5

    //区间内最大的五笔支出
    fun init(startTime: Long, endTime: Long) {
        ThreadPool.uiPool.execute {
            val registers = DbManager.database.registerDao().getZhichuTop5(
                AccountBookManager.currentBook.id,
                startTime,
                endTime,
                RegisterType.EXPENDITURE.typeName
            )
            UiTask.post {
                // Clearing first means a null query result leaves an empty list, not the previous
                // range's rows.
                dataTop5.clear()
                registers?.let { dataTop5.addAll(it) }
                // If any link in this chain is null, the refresh is skipped, though dataTop5 has
                // already been refilled.
                v?.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
            }
        }
    }
}
