/*
 * Loads register records for a fragment's list on a pool thread, filters them by classify ids and
 * time range, groups them by day, and hands the result back through UiTask.post. init queries the
 * database and builds RegisterData rows, flagging the first row of each day. It then sums amounts
 * per day, walking backwards, before replacing the shared registers list and refreshing the
 * fragment's adapter and total. delete marks one row as deleted and signals the change through the
 * book manager's live data.
 */
package com.lanlevia.youji.accountbook.vh

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountQianbaoRegisterFragment
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.DecimalUtil
import com.lanlevia.youji.mediator.accountbook.type.RegisterType

class ActAccountQianbaoRegisterVH : BaseViewHelper<AccountQianbaoRegisterFragment>() {

    /**
     * Cleared and refilled in full by each init call, inside UiTask.post; nothing else here
     * changes it.
     */
    val registers = ArrayList<RegisterData>()

    fun init(registerType: RegisterType, walletId: String?, classifyId: List<String>?, isIn: Boolean, startTime: Long, endTime: Long) {

        ThreadPool.uiPool.execute {

            val resultData = ArrayList<RegisterTable>()

            val queryData = DBService.getRegists(registerType.typeName, walletId, "", isIn)
            // A null or empty classifyId keeps every queried row. Otherwise a row is kept when its
            // income or consume classify id, chosen by registerType, equals an entry; a repeated
            // entry adds the same row again.
            if (classifyId.isNullOrEmpty()) {
                resultData.addAll(queryData)
            } else {
                queryData.forEach {
                    var id = if (registerType == RegisterType.INCOME) {
                        it.incomeClassifyId
                    } else {
                        it.consumeClassifyId
                    }
                    classifyId.forEach { classify ->
                        if (id == classify) {
                            resultData.add(it)
                        }
                    }
                }
            }
            // The rows are built on the pool thread; the shared list is refilled and the adapter
            // told together, in UiTask.post.
            val list = ArrayList<RegisterData>()
            var moneyShow = 0L
            var sumMoneyShow = 0L
            resultData.forEachIndexed { index, it ->

                val walletName = when (it.registerName) {
                    RegisterType.INCOME.typeName -> {
                        AccountBookManager.getCurrentBook().getWalletNameById(it.walletClassifyInId)
                    }
                    RegisterType.EXPENDITURE.typeName -> {
                        AccountBookManager.getCurrentBook().getWalletNameById(it.walletClassifyOutId)
                    }
                    else -> {
                        "其他"
                    }
                }


                val registerTime = it.registerTime ?: 0L
                // Both bounds are inclusive. A null time counts as 0, so such a row passes only
                // when startTime is 0 or below.
                if (startTime <= registerTime && endTime >= registerTime) {

                    var sameDay = false

                    // Compares with the preceding queried row, not the preceding kept row, by its
                    // year-month-day string.
                    if (index != 0) {

                        val lastTime = resultData[index - 1].registerTime ?: 0L
                        val currentTime = it.registerTime ?: 0L

                        val lastTimeStr = DateUtils.timeToDateStrYearMonthDay(lastTime)
                        val currentTimeStr = DateUtils.timeToDateStrYearMonthDay(currentTime)

                        sameDay = lastTimeStr == currentTimeStr
                    }

                    // the first record of a day carries the date header
                    list.add(RegisterData(it, walletName, !sameDay))
                }
            }

            // walk backwards so each day's total lands on its header record
            list.reversed().forEach {
                // For list [A header 100, B 200, C header 50], C's sumMoney is set from 50. B and
                // A then build up to 300, which goes to A, so the overall total is 350. Day totals
                // are divided by 100 for display.
                moneyShow += (it.registerTable.registerMoney ?: 0)

                if (it.showTime) {
                    sumMoneyShow += moneyShow
                    it.sumMoney = DecimalUtil.divide(moneyShow.toDouble(), 100)
                    moneyShow = 0L
                }
            }
            UiTask.post {
                registers.clear()
                registers.addAll(list)
                // Both calls are skipped when v is null.
                v?.adapter?.notifyDataSetChanged()
                v?.setSumMoney(sumMoneyShow)
            }
        }
    }

    /**
     * Marks the row deleted with a fresh edit time rather than removing it, writes it back, then
     * posts null so observers of register changes can react.
     */
    fun delete(data: RegisterTable, type: RegisterType) {
        ThreadPool.uiPool.execute {
            data.editTime = DateUtils.getCreateTime()
            data.delete = true
            val registerDao = DbManager.getDatabase().registerDao()
            registerDao.update(data)
            AccountBookManager.getLiveDataRegisterChange().postValue(null)
        }
    }

    /**
     * showTime flags the first row of a day; sumMoney stays empty except on those rows, where init
     * stores the day total.
     */
    data class RegisterData(val registerTable: RegisterTable, val walletName: String, var showTime: Boolean = false, var sumMoney: String = "")
}
