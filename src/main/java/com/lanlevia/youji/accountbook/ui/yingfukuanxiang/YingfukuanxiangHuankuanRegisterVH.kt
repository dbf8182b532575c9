/*
 * Loads and soft-deletes one payee's repayment register rows. init reads rows of the repayment
 * type through DBService and keeps the matching memberClassifyId. It then replaces data on the UI
 * thread and notifies the fragment's list. delete updates the row and posts
 * liveDataRegisterChange, whose fragment observer calls init again.
 */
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

class YingfukuanxiangHuankuanRegisterVH: BaseViewHelper<YingfukuanxiangHuankuanRecordFragment>() {
    val data = ArrayList<RegisterTable>()
    fun init(yingfukuanrenId: String) {
        ThreadPool.getUiPool().execute(Runnable {
            // Holds the lock so that overlapping reloads post their rows in order; clear and
            // addAll run together on the UI thread.
            synchronized(this) {
                // Matching uses exact string equality, so an empty id keeps only rows with an
                // empty memberClassifyId.
                val list = DBService.getRegisters(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanxiang_Huankuan.typeName).filter { return@filter it.memberClassifyId == yingfukuanrenId }
                UiTask.post(Runnable {
                    data.clear()
                    data.addAll(list)
                    v?.view?.findViewById<RecyclerView?>(R.id.list)?.adapter?.notifyDataSetChanged()
                })
            }
        })
    }
    fun delete(data: RegisterTable) {
        ThreadPool.getUiPool().execute(Runnable {
            // The row stays in the table, flagged and stamped with a fresh edit time.
            data.editTime = DateUtils.createTime
            data.delete = true
            DbManager.getDatabase().registerDao().update(data)
            AccountBookManager.liveDataRegisterChange.postValue(null)
        })
    }
}
