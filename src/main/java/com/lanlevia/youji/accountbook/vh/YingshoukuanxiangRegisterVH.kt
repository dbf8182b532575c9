/*
 * Loads and soft-deletes records of the ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG register type
 * for one member, backing the fragment's RecyclerView. init queries all registers of that type on
 * a pool thread, keeps the rows matching the member id, and replaces data on the UI thread before
 * notifying the adapter. delete flags the record as deleted and posts on the register-change
 * LiveData so listeners refresh.
 */
package com.lanlevia.youji.accountbook.vh

import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.register.YingshoukuanxiangRecordFragment
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils

class YingshoukuanxiangRegisterVH : BaseViewHelper<YingshoukuanxiangRecordFragment>() {

    /**
     * The adapter reads this list, so init replaces its contents on the UI thread.
     */
    val data = ArrayList<RegisterTable>()
    fun init(yingshoukuanrenId: String) {
        ThreadPool.uiPool.execute {
            // Reloads hold the lock so two overlapping passes post their rows in order.
            synchronized(this) {
                val list = DBService.getRegisters(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName())
                        .filter { it.memberClassifyId == yingshoukuanrenId }
                UiTask.post {
                    data.clear()
                    data.addAll(list)
                    // Without a fragment view, data is updated but no redraw happens.
                    v?.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The record argument, which shadows the data field, is modified directly.
     */
    fun delete(data: RegisterTable) {
        ThreadPool.uiPool.execute {
            // Stamping editTime marks the deletion as a change to the record.
            data.editTime = DateUtils.getCreateTime()
            data.delete = true
            DbManager.getDatabase().registerDao().update(data)
            // The null value only signals that registers changed; postValue allows posting from
            // this background thread.
            AccountBookManager.getLiveDataRegisterChange().postValue(null)
        }
    }
}
