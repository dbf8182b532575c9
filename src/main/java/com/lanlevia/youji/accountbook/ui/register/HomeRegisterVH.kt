/*
 * Suggests a wallet for the given id and applies it to the register screen. The lookup runs on a
 * pool thread, trying the expense suggestion first and then the income one. Any match is posted
 * back to the UI thread to update the wallet label and the fragment's register data.
 */
package com.lanlevia.youji.accountbook.ui.register

import androidx.appcompat.widget.AppCompatTextView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask

class HomeRegisterVH : BaseViewHelper<HomeRegisterFragment>() {

    fun quickWallet(id: String) {
        ThreadPool.getUiPool().execute(object : Runnable {
            override fun run() {
                // Both queries are keyed by the current book's id plus the given id.
                var wallet =
                    DbManager.database.registerDao()
                        .getZhichuTuijianWallet(AccountBookManager.currentBook.id, id)
                // No expense recommendation: fall back to the income one
                if (wallet.isNullOrEmpty()) {
                    wallet =
                        DbManager.database.registerDao()
                            .getShouruTuijianWallet(AccountBookManager.currentBook.id, id)
                }
                // The suggestion is used only if it matches a wallet id in the current book. A
                // null, empty or unknown id leaves the current selection unchanged.
                if (AccountBookManager.currentBook.walletList.map { it.id }
                        .contains(wallet)) {
                    // Copied into a val so the posted Runnable captures a fixed value instead of
                    // the reassignable var.
                    val walletId = wallet
                    UiTask.post(object : Runnable {
                        override fun run() {
                            // If v or its view is null when this runs, the label update is
                            // skipped.
                            v?.view?.findViewById<AppCompatTextView>(R.id.walletView)?.text =
                                AccountBookManager.currentBook.getWalletNameById(walletId)
                            // The label and walletId are set together, so the shown name matches
                            // the stored id.
                            v?.registerData?.walletId = walletId
                        }
                    })
                }
            }
        })
    }
}
