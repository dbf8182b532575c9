/*
 * Loads a wallet's register rows from the database into a shared list of BO entries and tells the
 * hosting activity's RecyclerView to redraw. Database work runs on ThreadPool.uiPool, and the
 * redraw is posted back through UiTask. delete marks a row as removed instead of erasing it, then
 * posts liveDataRegisterChange, whose observers call init again.
 */
package com.lanlevia.youji.accountbook.ui.wallet

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.dao.RegisterDao
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils
import androidx.recyclerview.widget.RecyclerView

class ZhangdanVH : BaseViewHelper<ZhangdanActivity>() {
     val data: ArrayList<BO> = ArrayList()
    fun init(id: String) {
        // The lock is held only while the task is submitted; the rows are read on a pool thread
        // and the shared list is refilled on the UI thread.
        kotlin.synchronized(this) {
            ThreadPool.uiPool.execute {
                val list = ArrayList<BO>()
                for (t in DbManager.getDatabase().registerDao()
                    .getAllByWalletId(id)) {
                    list.add(
                        BO(
                            t.registerName,
                            DBService.registTableToMoney(id, t),
                            t.registerTime ?: 0L, t.remark
                        )
                    )
                }
                UiTask.post {
                    // Cleared first, so repeated reloads replace rows instead of appending duplicates.
                    data.clear()
                    data.addAll(list)
                    v?.apply {
                        findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    class BO(
        val name: String? = null,
        val sum: Long,
        val time: Long,
        val remark: String? = null
    )

    fun delete(data: RegisterTable) {
        ThreadPool.uiPool.execute {
            // A soft delete: the row stays in the table with isDelete set and a fresh editTime.
            data.editTime = DateUtils.getCreateTime()
            data.delete = true
            val dao: RegisterDao = DbManager.getDatabase().registerDao()
            dao.update(data)
            // Uses postValue because this runs off the main thread; observers such as
            // ZhangdanActivity then reload.
            AccountBookManager.liveDataRegisterChange.postValue(null)
        }
    }
}
