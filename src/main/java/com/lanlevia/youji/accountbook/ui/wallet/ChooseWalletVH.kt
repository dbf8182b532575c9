package com.lanlevia.youji.accountbook.ui.wallet

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask

/**
 * Builds the wallet rows for ChooseWalletActivity on a pool thread and asks the adapter to redraw
 * afterwards.
 */
class ChooseWalletVH : BaseViewHelper<ChooseWalletActivity>() {

    /**
     * A val, because the adapter holds this exact list; it is cleared and refilled in place, never
     * replaced.
     */
    val wallets = arrayListOf<WalletBO>()

    fun init() {
        ThreadPool.getUiPool().execute {
            // The lock keeps two overlapping init calls in order; the list the adapter reads is
            // refilled on the UI thread.
            synchronized(this@ChooseWalletVH) {
                val list = arrayListOf<WalletBO>()
                AccountBookManager.currentBook.walletList.forEach {
                    list.add(WalletBO(it.name, it.id, DBService.getWalletSum(it.id)))
                }
                // 按余额从大到小排序
                list.sortWith(Comparator { a, b ->
                    if (a.sum > b.sum) {
                        -1
                    } else if (a.sum < b.sum) {
                        1
                    } else {
                        0
                    }
                })
                UiTask.post {
                    wallets.clear()
                    wallets.addAll(list)
                    v?.adapter?.notifyDataSetChanged()
                }
            }
        }

    }

    class WalletBO(val name: String, val id: String, val sum: Long)
}
