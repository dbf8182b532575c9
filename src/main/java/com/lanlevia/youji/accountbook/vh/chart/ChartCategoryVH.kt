package com.lanlevia.youji.accountbook.vh.chart

import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.PieEntry
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.ui.chart.ChartCategoryFragment
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask

class ChartCategoryVH : BaseViewHelper<ChartCategoryFragment>() {

    val topRegisters = ArrayList<AccountBookManager.HChartBenyuezhichuInfo>()

    //本月支出占比
    fun init(startTime: Long, endTime: Long) {
        ThreadPool.uiPool.execute {
            val zhichus = DBService.queryHChartBenyuezhichuInfoInfo(startTime, endTime)

            val entryList = ArrayList<PieEntry>()

            zhichus.forEach {
                // The sum is in fen and is turned into yuan as a float for the slice value; the
                // row itself rides along as the entry's data.
                entryList.add(PieEntry(AccountUtil.toRmbByFenFloat(it.sum), it.name, it.consume))
            }

            // Posted to the UI thread because the chart view may only be touched there; v may be
            // null once the fragment is gone.
            UiTask.post {
                v?.drawPieChart(entryList)
            }

            // Reversed so the list shows the query's rows in the opposite order to the pie slices;
            // cleared and refilled on the UI thread together with the adapter refresh.
            UiTask.post {
                topRegisters.clear()
                topRegisters.addAll(zhichus.asReversed())
                v?.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
            }
        }
    }


}
