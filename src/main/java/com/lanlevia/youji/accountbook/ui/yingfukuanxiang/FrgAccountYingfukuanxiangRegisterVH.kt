/*
 * Builds the payables summary list: every payable register is added up per member classify id,
 * repayment registers are then netted against those totals, and the result replaces the contents
 * of data. The rebuild runs on ThreadPool.uiPool while holding this object's lock, and the adapter
 * refresh is handed to UiTask once data is filled. delete soft-deletes one register row and
 * announces the change through AccountBookManager.liveDataRegisterChange.
 */
package com.lanlevia.youji.accountbook.ui.yingfukuanxiang

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.dao.RegisterDao
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils

class FrgAccountYingfukuanxiangRegisterVH : BaseViewHelper<AccountYingfukuanrenFragment>() {

    /**
     * One Data row per member classify id that has at least one register. It is cleared and
     * refilled by init.
     */
    val data = ArrayList<Data>()

    fun init() {
        ThreadPool.uiPool.execute {
            // Locking on this object keeps two concurrent init runs from interleaving their clear
            // and addAll on data.
            synchronized(this) {
                // Running totals keyed by memberClassifyId. Using a map merges every register of
                // the same person into one row.
                val registers =
                    HashMap<String/*USER_CLASSIFY_ID*/, Data>()
                DBService.getRegisters(
                    AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.typeName
                ).forEach { register: RegisterTable ->
                    val USER_CLASSIFY_ID = register.memberClassifyId
                    // Registers with a null memberClassifyId are skipped, so they never reach the
                    // list.
                    USER_CLASSIFY_ID?.let {
                        // The first register for an id creates the row, using its money as the
                        // starting total. The name comes from the current book's yingfukuanrenList
                        // and is empty when no entry exists there.
                        if (null == registers[USER_CLASSIFY_ID]) {
                            registers[USER_CLASSIFY_ID] = Data(
                                register.memberClassifyId ?: "",
                                AccountBookManager.currentBook.yingfukuanrenList[USER_CLASSIFY_ID]?.name
                                    ?: "",
                                register.registerMoney ?: 0
                            )
                        } else {
                            // Later registers add their money, with null money counted as 0. For
                            // example, payables of 100 and 50 for one id give num 150.
                            registers[USER_CLASSIFY_ID]?.let { data ->
                                data.num = registers[USER_CLASSIFY_ID]?.num?.let {
                                    it + (register.registerMoney ?: 0)
                                } ?: 0
                            }
                        }
                    }
                }
                // repayments reduce the amount owed
                DBService.getRegisters(
                    AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanxiang_Huankuan.typeName
                ).forEach { register: RegisterTable ->
                    val USER_CLASSIFY_ID = register.memberClassifyId
                    USER_CLASSIFY_ID?.let {
                        // A repayment for an id that has no payable row yet creates a new row
                        // holding the repayment's money subtracted from zero.
                        if (null == registers[USER_CLASSIFY_ID]) {
                            registers[USER_CLASSIFY_ID] = Data(
                                register.memberClassifyId ?: "",
                                AccountBookManager.currentBook.yingfukuanrenList[USER_CLASSIFY_ID]?.name
                                    ?: "",
                                -(register.registerMoney ?: 0)
                            )
                        } else {
                            // Each repayment is subtracted from the existing total. Continuing the
                            // example, a repayment of 30 takes 150 down to 120.
                            registers[USER_CLASSIFY_ID]?.let { data ->
                                data.num = registers[USER_CLASSIFY_ID]?.num?.let {
                                    it - (register.registerMoney ?: 0)
                                } ?: 0
                            }
                        }
                    }
                }
                // The list is swapped only after both passes finish, so it never holds a
                // half-netted total, and on the UI thread, where the adapter reads it.
                UiTask.post {
                    this.data.clear()
                    this.data.addAll(registers.values)
                    v?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Marks the register as deleted and stamps its editTime, then writes it back with update, so
     * the row stays in the table. The null posted to liveDataRegisterChange only signals observers
     * to reload.
     */
    fun delete(data: RegisterTable) {
        ThreadPool.uiPool.execute {
            data.editTime = DateUtils.getCreateTime()
            data.delete = true
            val dao: RegisterDao = DbManager.getDatabase().registerDao()
            dao.update(data)
            AccountBookManager.liveDataRegisterChange.postValue(null)
        }
    }

    /**
     * A summary row: the member classify id, its display name and num, which is the net amount
     * still owed.
     */
    data class Data(
        val yingfukuanrenId: String,
        val yingfukuanrenName: String,
        var num: Long
    )

}
