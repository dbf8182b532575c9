/*
 * Loads and soft-deletes records of the ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanxiang_Huankuan
 * register type for one member, feeding the fragment's RecyclerView. init fetches every register
 * of that type on a pool thread, keeps those whose memberClassifyId matches the given id, and
 * swaps them into data on the UI thread before notifying the adapter. delete flags a record
 * instead of removing it, then signals the register-change LiveData so observers can reload.
 */
package com.lanlevia.youji.accountbook.vh

import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.yingfukuanxiang.YingfukuanxiangHuankuanRecordFragment
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils

class YingfukuanxiangHuankuanRegisterVH : BaseViewHelper<YingfukuanxiangHuankuanRecordFragment>() {

    /**
     * The adapter reads this list, so init replaces its contents on the UI thread.
     */
    val data = ArrayList<RegisterTable>()
    fun init(yingfukuanrenId: String) {
        ThreadPool.uiPool.execute {
            // The lock serialises overlapping reloads, so their results are posted in order.
            synchronized(this) {
                val list = DBService.getRegisters(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanxiang_Huankuan.getTypeName())
                        .filter { it.memberClassifyId == yingfukuanrenId }
                UiTask.post {
                    data.clear()
                    data.addAll(list)
                    // If the fragment has no view, data is still replaced but nothing redraws.
                    v?.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The parameter shadows the data field; the record passed in is changed in place.
     */
    fun delete(data: RegisterTable) {
        ThreadPool.uiPool.execute {
            // The edit time is stamped so the soft delete is recorded as an edit.
            data.editTime = DateUtils.getCreateTime()
            data.delete = true
            DbManager.getDatabase().registerDao().update(data)
            // postValue is used because this runs off the main thread; the null carries no payload
            // and only signals a change.
            AccountBookManager.getLiveDataRegisterChange().postValue(null)
        }
    }
}
