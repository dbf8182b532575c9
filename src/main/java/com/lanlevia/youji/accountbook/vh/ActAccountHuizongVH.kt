/*
 * Loads account-book summary data on the background pool ThreadPool.uiPool and posts chart-ready
 * entries through UiTask. Each method reads the database off the main thread, turns stored money
 * sums into chart values and entries, then posts one view call per chart. Only init locks on the
 * helper; the other two methods run without a lock and can overlap.
 */
package com.lanlevia.youji.accountbook.vh

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.ui.AccountHuizongActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.MoneyUtil
import com.lanlevia.youji.mediator.accountbook.type.RegisterType

class ActAccountHuizongVH : BaseViewHelper<AccountHuizongActivity>() {

    fun init() {
        ThreadPool.uiPool.execute {
            // Locking on the helper makes repeated init calls run one after another, so their
            // queries and posts do not interleave.
            synchronized(this@ActAccountHuizongVH) {
                val pieInfo = DBService.getPieChartData()
                val entryList = ArrayList<PieEntry>()
                pieInfo.forEach {
                    entryList.add(PieEntry(it.value, it.name))
                }
                val dataSet = PieDataSet(entryList, "Label")
                val pieData = PieData(dataSet)
                pieData.setDrawValues(true)

                UiTask.post {
                    v?.drawPieChart(entryList)
                }

                // The bar query starts only after the pie post is queued, so the pie chart can
                // draw before this data is loaded.
                val barInfo = DBService.queryHChartBenyuezhichuInfoInfo()
                UiTask.post {
                    v?.drawHChart(barInfo)
                }
            }
        }
    }

    fun getIncomeScale() {
        ThreadPool.uiPool.execute {
            val dao = DbManager.getDatabase().registerDao()
            val bookId = AccountBookManager.getCurrentBook().id
            val startTime = DateUtils.getTimesMonthmorning().time
            val endTime = DateUtils.getTimesMonthnight().time

            val notDeleteClassify = dao.getNotDeleteClassify(bookId, RegisterType.INCOME.typeName,
                startTime, endTime)

            val entryList = ArrayList<PieEntry>()
            // The raw moneySum values are added as Long and the total is converted once at the
            // end, so per-row float rounding does not build up in the total.
            var sumMoney = 0L
            notDeleteClassify.forEach {
                // The current book is looked up again for each row to map the classify id to a
                // display name.
                val name = AccountBookManager.getCurrentBook().getIncomeName(it.incomeClassifyId)
                val money = AccountUtil.toRmbByFenFloat(it.moneySum)
                sumMoney += it.moneySum
                entryList.add(PieEntry(money, name))
            }
            UiTask.post {
                v?.showScaleChart(entryList, AccountUtil.toRmbByFenFloat(sumMoney).toDouble())
            }
        }
    }

    fun getRecentlySumMoney() {
        ThreadPool.uiPool.execute {
            val bookId = AccountBookManager.getCurrentBook().id

            // x-axis index -> month label
            val monthList = HashMap<Float, String>()

            // Reversing puts the last returned row at x index 0; for rows A, B, C, C plots at 0
            // and A at 2.
            val income = DBService.getRecentlySumMoney(
                bookId,
                RegisterType.INCOME.typeName
            ).reversed()
            val incomeEntryList = arrayListOf<Entry>()
            var incomeIndex = 0
            income.forEach {
                val money = MoneyUtil.fenToYuan(it.money).toFloat()
                val entry = Entry(incomeIndex.toFloat(), money)
                // Month labels come only from income rows, so the expenditure points share a label
                // only when both lists line up row by row.
                monthList[incomeIndex.toFloat()] = "${it.month}月"
                incomeEntryList.add(entry)
                incomeIndex++
            }

            val expenditure = DBService.getRecentlySumMoney(
                bookId,
                RegisterType.EXPENDITURE.typeName
            ).reversed()
            val expenditureEntryList = arrayListOf<Entry>()
            var expenditureIndex = 0
            expenditure.forEach {
                val money = AccountUtil.toRmbByFenFloat(it.money)

                val entry = Entry(expenditureIndex.toFloat(), money)
                expenditureEntryList.add(entry)
                expenditureIndex++
            }

            // A single post hands over both series and the labels together once both lists are
            // complete.
            UiTask.post {
                v?.showIncomeAndExpenditure(incomeEntryList, expenditureEntryList, monthList)
            }
        }
    }
}
