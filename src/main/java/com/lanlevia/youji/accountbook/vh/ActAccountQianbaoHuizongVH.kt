/*
 * Builds a wallet summary for the current account book. On ThreadPool.uiPool it reads income,
 * expense, each wallet's balance and the receivable and payable register totals, then posts the
 * results through UiTask. The UI-thread step swaps the sorted wallet rows into mJineTypes,
 * notifies the fragment's adapter, and shows the six totals either formatted or masked depending
 * on the look flag. Amounts are kept as Long values and are only turned into strings at display
 * time.
 */
package com.lanlevia.youji.accountbook.vh

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.ClassifyItemData
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.service.RegisterService
import com.lanlevia.youji.accountbook.ui.AccountQianbaoHuizongFragment
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import kotlin.math.max

class ActAccountQianbaoHuizongVH : BaseViewHelper<AccountQianbaoHuizongFragment>() {
    /**
     * Only the posted UI block changes this list, always by clearing it and adding the whole
     * freshly sorted batch.
     */
    val mJineTypes = arrayListOf<YueType>()

    fun init(look: Boolean) {
        ThreadPool.uiPool.execute {
            // Locks on this helper so that two refreshes cannot interleave their queries; the
            // shared wallet list is refilled on the UI thread.
            synchronized(this@ActAccountQianbaoHuizongVH) {
                //基本信息：总资产、收入、支出、应收、应付
                var zichan = 0L
                var shouru = DBService.getShouru()
                var zhichu = DBService.getZhichu()
                var yingshou = 0L
                var yingfu = 0L
                RegisterService.getSumTypes()

                //钱包
                val types = arrayListOf<YueType>()
                // Builds one row per wallet in the current book, with the raw balance in sum and
                // its formatted form in yue.
                for (wallet in AccountBookManager.getCurrentBook().walletList) {
                    var item = YueType().apply {
                        name = wallet.name
                        sum = DBService.getWalletSum(wallet.id)
                        yue = AccountUtil.toRmbByFenRmb(sum)
                        // The classify entry is looked up by the wallet's id, so walletClassify
                        // stays null when no entity has that id.
                        val entity = DbManager.database.classifyDao().get(wallet.id)
                        if (entity != null) {
                            walletClassify = ClassifyItemData(
                                entity.id,
                                entity.bookId,
                                entity.type,
                                entity.name,
                                entity.status,
                                entity.defaultClassify,
                                entity.extent
                            )
                        }
                    }
                    types.add(item)
                }
                // Sorts wallets by balance, largest first; equal balances keep their order.
                types.sortWith { o1: YueType, o2: YueType ->
                    o2.sum.compareTo(o1.sum)
                }
                // Total assets are the plain sum of all wallet balances, so 500 and -200 give 300,
                // and a book with no wallets gives 0.
                zichan = types.map { type -> type.sum }.sum()

                // Receivables are recorded amounts minus repayments, with a null sum counted as 0;
                // for example, 1000 recorded and 1500 repaid gives -500, which the clamp below
                // turns into 0.
                yingshou = DbManager.database.registerDao().querySum(
                    AccountBookManager.getCurrentBook().id,
                    AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.typeName
                ) ?: 0L
                yingshou -= DbManager.database.registerDao().querySum(
                    AccountBookManager.getCurrentBook().id,
                    AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanxiang_Huankuan.typeName
                ) ?: 0L
                yingshou = max(yingshou, 0L)

                yingfu = DbManager.database.registerDao().querySum(
                    AccountBookManager.getCurrentBook().id,
                    AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.typeName
                ) ?: 0L
                yingfu -= DbManager.database.registerDao().querySum(
                    AccountBookManager.getCurrentBook().id,
                    AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanxiang_Huankuan.typeName
                ) ?: 0L
                // Payables use the same subtract-then-clamp rule, so they are never shown as
                // negative.
                yingfu = max(yingfu, 0L)

                UiTask.post {
                    mJineTypes.clear()
                    mJineTypes.addAll(types)
                    v?.adapter?.notifyDataSetChanged()
                    // The fourth value is net worth, receivables plus assets minus payables; for
                    // example, 300 + 1000 - 400 = 900.
                    if (look) {
                        v?.apply {
                            setZichan(
                                AccountUtil.toRmbByFen(zichan),
                                AccountUtil.toRmbByFen(shouru),
                                AccountUtil.toRmbByFen(zhichu),
                                AccountUtil.toRmbByFen(yingshou + zichan - yingfu),
                                AccountUtil.toRmbByFen(yingshou),
                                AccountUtil.toRmbByFen(yingfu)
                            )
                        }

                    } else {
                        // With look false, all six values are masked, but the queries above still
                        // run and the wallet list is still refreshed.
                        v?.apply {
                            setZichan("****", "****", "****", "****", "****", "****")
                        }
                    }
                    // Stops the pull-to-refresh spinner in both branches once the data is shown.
                    v?.swipeRefreshLayout?.isRefreshing = false
                }
            }

        }
    }

    /**
     * Holds one wallet row; a field that is not set keeps the default shown here, and shouru and
     * zhichu are never set by init.
     */
    class YueType {
        var icon: Int = R.drawable.accountbook_icon_qianbao_huizong_yue_weizhizhanghu
        var yue: String = "¥ 0.00"
        var name: String = "未知账户"
        var shouru: String = "¥ ---"
        var zhichu: String = "¥ ---"
        var walletClassify: ClassifyItemData? = null
        /**
         * Holds the raw balance that init uses for sorting and for the asset total, kept apart
         * from the display string in yue.
         */
        var sum: Long = 0L
    }
}
