/*
 * Holds the records list shown by AccountTuikuanFragment and does its database work on
 * ThreadPool.uiPool. init queries records by type name off the main thread and posts the refill
 * and adapter notify to the UI thread. delete writes a soft delete and posts
 * liveDataRegisterChange, which the fragment observes to call init again.
 */
package com.lanlevia.youji.accountbook.ui.tuikuan

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils

class AccountTuikuanVH : BaseViewHelper<AccountTuikuanFragment>() {
    val data = ArrayList<RegisterTable>()
    fun init(registerName: String) {
        // The lock covers only the task submission; the clear and refill are posted to the UI
        // thread, so two overlapping reloads each replace the whole list.
        synchronized(this) {
            ThreadPool.uiPool.execute {
                val registers = DBService.getRegisters(registerName)
                UiTask.post {
                    data.clear()
                    // A null query result leaves the list empty.
                    if (null != registers) {
                        data.addAll(registers)
                    }
                    v?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun delete(data: RegisterTable) {
        ThreadPool.uiPool.execute {
            // This is a soft delete: the row is updated with a new edit time and the delete flag
            // rather than removed.
            data.editTime = DateUtils.createTime
            data.delete = true

            val dao = DbManager.database.registerDao()
            dao.update(data)

            // postValue is used because this runs on a pool thread.
            AccountBookManager.liveDataRegisterChange.postValue(null)
        }
    }
}
