/*
 * Loads register rows of one type for the current book and user, keeps those inside a time window
 * and, if wallets are chosen, those paid out of them, then pushes the rows and their totals to the
 * fragment. It can also soft-delete one row. init fills the shared registers list that the
 * fragment's adapter reads. The list refill, the adapter notification and the three summary
 * amounts are applied together in one UI-thread step.
 */
package com.lanlevia.youji.accountbook.vh

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.dao.RegisterDao
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountQianbaoTransferFragment
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

class ActAccountQianbaoTransferVH: BaseViewHelper<AccountQianbaoTransferFragment>() {

    /**
     * One display row holds the stored record, the names of its out and in wallets, and its
     * in-minus-out amount.
     */
    data class RegisterData(
        val registerTable: RegisterTable,
        val walletOUtName: String,
        var walletInName: String,
        var differenceMoney:Long=0
    )

    /**
     * 有些类型需要选择钱包分类，保留选择的数据
     */
    val registers = ArrayList<RegisterData>()

    /**
     * startTime and endTime are inclusive bounds checked against registerTime; a null or empty
     * classifyIds means every wallet is counted.
     */
    fun init(registerType: RegisterType, classifyIds: List<String>?, startTime: Long, endTime: Long) {
        ThreadPool.getUiPool().execute { 
            // The rows are gathered on a pool thread; the shared list is refilled and the adapter
            // notified together on the UI thread.
            val list = ArrayList<RegisterData>()

            var sumMoneyOut = 0L
            var sumMOneyIn = 0L
            var sumMoneyDifference=0L

            // Without an account service the query runs with user id -1.
            val userId = MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)?.id ?: -1
            val data=DbManager.getDatabase()?.registerDao()?.getTypeRegister(registerType.typeName,AccountBookManager.getCurrentBook().id,userId)
            data?.forEach {
                // A record with no time counts as time 0, so it passes only when startTime is 0 or
                // less and endTime is 0 or more.
                val time = it.registerTime?:0
                if (time in startTime..endTime) {
                    val outWalletName = AccountBookManager.getCurrentBook().getWalletNameById(it.walletClassifyOutId)
                    val intWalletName = AccountBookManager.getCurrentBook().getWalletNameById(it.walletClassifyInId)

                    // Example: registerMoney 500 and registerMoneySub 480 give a difference of
                    // -20.
                    val differenceMoney=(it.registerMoneySub?:0)-(it.registerMoney?:0)
                    if (classifyIds.isNullOrEmpty()) {//当钱包不必须时，按全部钱包来统计汇总
                        list.add(RegisterData(it, outWalletName, intWalletName,differenceMoney))
                        sumMoneyOut += it.registerMoney ?: 0
                        sumMOneyIn += it.registerMoneySub ?: 0
                        sumMoneyDifference+=differenceMoney
                    } else {
                        // Only the out wallet is matched; the row is added and summed once per
                        // matching entry, so an id listed twice counts the row twice.
                        classifyIds.forEach { walletId ->
                            if (walletId == it.walletClassifyOutId) {
                                list.add(RegisterData(it, outWalletName, intWalletName,differenceMoney))
                                sumMoneyOut += it.registerMoney ?: 0
                                sumMOneyIn += it.registerMoneySub ?: 0
                                sumMoneyDifference+=differenceMoney
                            }
                        }
                    }

                }
            }
        
            UiTask.post { 
                registers.clear()
                registers.addAll(list)
                v?.adapter?.notifyDataSetChanged()
                v?.setSumMoney(sumMoneyOut,sumMOneyIn,sumMoneyDifference)
            }
        }
    }

    /**
     * The row is marked deleted and its edit time stamped instead of being removed; posting to
     * liveDataRegisterChange lets observers reload.
     */
    fun delete(data: RegisterTable, type: RegisterType) {
        ThreadPool.getUiPool().execute {
            data.editTime = DateUtils.getCreateTime()
            data.delete = true

            val dao: RegisterDao = DbManager.getDatabase()!!.registerDao()
            dao.update(data)
            AccountBookManager.liveDataRegisterChange.postValue(null)
        }
    }
}
