/*
 * Holds the selected wallet's id and balance in fen for ZichanbodongActivity and carries out its
 * database work. init reads the balance inside a ThreadPool.uiPool task. It then posts the wallet
 * name, the formatted balance and a cleared amount field onto the bound activity. saveRecord
 * stamps and upserts an entry on the network pool and signals the register change. It then calls
 * init again so the balance includes the new entry.
 */
package com.lanlevia.youji.accountbook.ui.zichanbodong

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils

import android.widget.TextView

class ZichanbodongVH : BaseViewHelper<ZichanbodongActivity>() {
    /**
     * Balance in fen, which the activity reads to compute new minus old. It stays 0 until the
     * first init task assigns it.
     */
    var walletSum: Long = 0
    var walletId: String? = null
    fun init(walletId: String) {
        ThreadPool.uiPool.execute {
            // Both fields are assigned inside the task, so readers still see the previous wallet
            // until it runs.
            this.walletId = walletId
            walletSum = DBService.getWalletSum(walletId)
            UiTask.post {

                // View updates are skipped when no activity is bound.
                v?.apply {
                    findViewById<TextView>(R.id.btnWalletName)?.apply {
                        text = AccountBookManager.getCurrentBook().getWalletNameById(walletId)
                    }
                    findViewById<TextView>(R.id.btnWalletSum)?.apply {
                        text = AccountUtil.toRmbByFenRmb(walletSum)

                    }
                    findViewById<MoneyEditTextView>(R.id.edtMoney)?.apply {
                        setText("")
                    }
                }
            }
        }
    }

    fun saveRecord(registerTable: RegisterTable) {
        ThreadPool.networkPool.execute {
            registerTable.editTime = DateUtils.getCreateTime()
            DbManager.getDatabase().registerDao().updateOrInsert(registerTable)
            // postValue is used because this runs on a pool thread, and observers learn that
            // registers changed.
            AccountBookManager.liveDataRegisterChange.postValue(null)
            walletId?.let {
                init(it)
            }
            BizToastUtil.showAsSuccess("保存成功")
        }
    }

}
