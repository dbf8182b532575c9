/*
 * Saves a transfer between two wallets as a register record of the transfer type, then refreshes
 * the transfer screen. transfer fills the record on a network-pool thread, saves it, and only then
 * posts UI work: it calls init, clears both amount fields, shows a hint and closes the activity
 * when an existing record was edited. init reads both wallet sums off the UI thread and posts the
 * formatted sums and wallet names. Every view access goes through v with null checks, so a posted
 * block that runs after the activity is gone does nothing.
 */
package com.lanlevia.youji.accountbook.vh

import android.widget.TextView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.TransferData
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.register.TransferActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.mediator.accountbook.type.RegisterType

class TransferVH : BaseViewHelper<TransferActivity>() {

    fun transfer(data: TransferData, registerId: String? = null) {
        ThreadPool.networkPool.execute {
            val registerTable = RegisterTable()
            var hintText = "转账成功"
            // An existing id means an existing record is being edited
            if (data.id != null) {
                registerTable.id = data.id!!
                hintText = "修改成功"
            }
            // The record is filed under whichever book is current at save time.
            registerTable.bookId = AccountBookManager.getCurrentBook().id
            registerTable.registerName = RegisterType.TRANSFER.getTypeName()
            registerTable.remark = data.remark
            registerTable.registerTime = data.date
            // The outgoing amount is stored as the main money and the incoming amount as the sub
            // money, so each side of a transfer must be read from its own field.
            registerTable.registerMoney = data.outMoney
            registerTable.registerMoneySub = data.inMoney
            registerTable.walletClassifyOutId = data.outWalletId
            registerTable.walletClassifyInId = data.inWalletId
            // Saving finishes before the UI post is queued, so the sums that init reads afterwards
            // already include this transfer.
            DBService.saveRecord(registerTable)
            UiTask.post {
                // Balances are reloaded for the wallet ids the activity holds now; a missing id is
                // passed as an empty string.
                init(v?.transferData?.outWalletId ?: "", v?.transferData?.inWalletId ?: "")
                v?.findViewById<MoneyEditTextView>(R.id.outMoneyView)?.setText("")
                v?.findViewById<MoneyEditTextView>(R.id.inMoneyView)?.setText("")
                BizToastUtil.showAsInfo(hintText)
                // Only an edit closes the screen; a new transfer leaves it open with cleared
                // amounts for the next entry.
                if (data.id != null) {
                    v?.finish()
                }
            }
        }
    }

    fun init(walletOutId: String, walletInId: String) {
        ThreadPool.uiPool.execute {
            // Both sums are fetched before posting, so the UI thread does no database reads.
            val outSum = DBService.getWalletSum(walletOutId)
            val inSum = DBService.getWalletSum(walletInId)
            UiTask.post {
                v?.findViewById<TextView>(R.id.outWalletSum)?.text =
                    AccountUtil.toRmbByFen(outSum)
                v?.findViewById<TextView>(R.id.inWalletSum)?.text =
                    AccountUtil.toRmbByFen(inSum)
                // Wallet names come from the current book, looked up by the same ids whose sums
                // are shown.
                v?.findViewById<TextView>(R.id.outWalletNameView)?.text =
                    AccountBookManager.getCurrentBook().getWalletNameById(walletOutId)
                v?.findViewById<TextView>(R.id.inWalletNameView)?.text =
                    AccountBookManager.getCurrentBook().getWalletNameById(walletInId)
            }
        }
    }
}
