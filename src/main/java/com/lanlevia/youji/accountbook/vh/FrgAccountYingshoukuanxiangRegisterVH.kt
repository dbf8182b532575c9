/*
 * Builds a balance per receivable member for the current account book and lets a register be
 * soft-deleted. init folds the receivable and repayment registers into one Data per
 * memberClassifyId. It then swaps the totals into data on the UI thread and notifies the helper's
 * adapter. delete flags one register and signals liveDataRegisterChange, which leaves any reload
 * to observers of that signal.
 */
package com.lanlevia.youji.accountbook.vh

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountYingshoukuanrenFragment
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils

class FrgAccountYingshoukuanxiangRegisterVH: BaseViewHelper<AccountYingshoukuanrenFragment>() {
    /**
     * One row of the balance list; num is a var so that later registers for the same member are
     * added into the existing entry.
     */
    data class Data(val yingshoukuanrenId: String, val yingshoukuanrenName: String, var num: Long)

    val data = ArrayList<Data>()

    fun init() {
        /**
         * Locking on this helper stops two init calls from building their results at the same
         * time.
         */
        ThreadPool.uiPool.execute { synchronized(this) {
            // Totals per member: receivables add to the balance, repayments subtract from it
            val result = HashMap<String, Data>()
            DBService.getRegisters(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.typeName)
                .forEach {
                    // Registers with no memberClassifyId are skipped, and a null registerMoney
                    // counts as 0. A member missing from the current book's list gets an empty
                    // name.
                    it.memberClassifyId?.let { id ->
                        val total = result[id]
                        if (total == null) {
                            result[id] = Data(
                                yingshoukuanrenId = it.memberClassifyId ?: "",
                                yingshoukuanrenName = AccountBookManager.getCurrentBook()!!.getYingshoukuanrenList()[id]?.name ?: "",
                                num = it.registerMoney ?: 0
                            )
                        } else {
                            // Example: receivables of 500 and 300 give 800 here, and a repayment
                            // of 200 later in the second loop leaves 600.
                            total.num = (result[id]?.num ?: 0) + (it.registerMoney ?: 0)
                        }
                    }
                }
            DBService.getRegisters(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanxiang_Huankuan.typeName)
                .forEach {
                    it.memberClassifyId?.let { id ->
                        val total = result[id]
                        if (total == null) {
                            result[id] = Data(
                                yingshoukuanrenId = it.memberClassifyId ?: "",
                                yingshoukuanrenName = AccountBookManager.getCurrentBook()!!.getYingshoukuanrenList()[id]?.name ?: "",
                                num = -(it.registerMoney ?: 0)
                            )
                        } else {
                            total.num = (result[id]?.num ?: 0) - (it.registerMoney ?: 0)
                        }
                    }
                }
            // data is replaced only once all totals are computed, on the UI thread through
            // UiTask.post, where the adapter reads it.
            UiTask.post {
                data.clear()
                // Row order follows the HashMap's iteration over member ids, not the order of the
                // registers.
                data.addAll(result.values)
                v?.adapter?.notifyDataSetChanged()
            }
        } }
    }

    /**
     * The row stays in the database with delete set and editTime refreshed; data here keeps it
     * until init runs again.
     */
    fun delete(data: RegisterTable) {
        ThreadPool.uiPool.execute {
            data.editTime = DateUtils.getCreateTime()
            data.delete = true
            DbManager.database.registerDao().update(data)
            AccountBookManager.liveDataRegisterChange.postValue(null)
        }
    }
}
