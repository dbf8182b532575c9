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
     * The list's adapter reads this list; init replaces its contents while holding the lock.
     */
    val data = ArrayList<RegisterTable>()
    fun init(yingshoukuanrenId: String) {
        ThreadPool.uiPool.execute {
            // Reloads hold the lock so two overlapping clear-and-fill passes cannot mix their
            // rows.
            synchronized(this) {
                data.clear()
                data.addAll(
                    DBService.getRegisters(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName())
                        .filter { it.memberClassifyId == yingshoukuanrenId })
                UiTask.post {
                    v?.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The record is marked deleted and updated in place rather than removed, and the change
     * LiveData gets a null value.
     */
    fun delete(data: RegisterTable) {
        ThreadPool.uiPool.execute {
            data.editTime = DateUtils.getCreateTime()
            data.delete = true
            DbManager.getDatabase().registerDao().update(data)
            AccountBookManager.getLiveDataRegisterChange().postValue(null)
        }
    }
}
