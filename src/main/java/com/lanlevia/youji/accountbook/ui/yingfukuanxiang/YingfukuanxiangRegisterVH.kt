package com.lanlevia.youji.accountbook.ui.yingfukuanxiang

import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils

/**
 * Holds the payable-item register records shown for one payee; the list instance itself is what
 * the fragment's adapter is bound to, so it is refilled in place rather than replaced.
 */
class YingfukuanxiangRegisterVH : BaseViewHelper<YingfuxiangRecordFragment>(){

    val data = arrayListOf<RegisterTable>()

    fun init(yingfukuanrenId: String){
        ThreadPool.uiPool.execute {
            // Querying under the lock keeps two overlapping reloads in order; the shared list is
            // refilled on the UI thread, where the adapter reads it.
            synchronized(this){
                val list = DBService.getRegisters(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.typeName).filter {
                    it.memberClassifyId==yingfukuanrenId
                }

                // The list and the adapter refresh are posted to the UI thread because this block
                // runs on a pool thread.
                UiTask.post(Runnable {
                    data.clear()
                    data.addAll(list)
                    v?.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                })
            }
        }
    }

    /**
     * Marks the record deleted and stamps the edit time instead of removing the row, then posts to
     * the register-change LiveData so observers reload.
     */
    fun delete(data: RegisterTable){
        ThreadPool.uiPool.execute {
            data.editTime = DateUtils.createTime
            data.delete = true
            DbManager.getDatabase().registerDao().update(data)

            AccountBookManager.getLiveDataRegisterChange().postValue(null)
        }
    }
}
