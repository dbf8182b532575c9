/*
 * Lists the repayment registers recorded against one receivable member and lets a single record be
 * soft-deleted. init keeps only the repayments whose memberClassifyId equals the given id, then
 * replaces data on the UI thread and refreshes the RecyclerView with id list inside the helper's
 * view.
 */
package com.lanlevia.youji.accountbook.vh

import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.register.HuankuanRecordFragment
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils

class HuankuanRegisterVH: BaseViewHelper<HuankuanRecordFragment>() {
    val data = ArrayList<RegisterTable>()

    fun init(yingshoukuanrenId: String) {
        // The lock keeps overlapping loads in order; clear and addAll run together on the UI
        // thread, where the adapter reads the list.
        ThreadPool.uiPool.execute { synchronized(this) {
            val list = DBService.getRegisters(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanxiang_Huankuan.typeName)
                .filter {
                    it.memberClassifyId == yingshoukuanrenId
                }
            UiTask.post {
                data.clear()
                data.addAll(list)
                // The adapter is looked up through the view on each load, so nothing is refreshed
                // if the view or the list is not there yet.
                v?.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
            }
        } }
    }

    /**
     * Sets delete and a fresh editTime instead of removing the row, then posts to
     * liveDataRegisterChange; the local list keeps the record until init reloads it.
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
