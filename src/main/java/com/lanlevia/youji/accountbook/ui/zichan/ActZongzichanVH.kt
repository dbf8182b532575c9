/*
 * Builds the asset summary for the current account book and shows it on the activity screen. init
 * runs its database reads on a ThreadPool thread. It makes one YueType per wallet of the current
 * book, with its sum, today's change and classify data, then sorts and totals them. It also works
 * out receivable and payable balances as register sums minus their repayments. Everything is then
 * posted to the UI thread, which replaces mJineTypes, redraws the list and passes real or masked
 * figures to setZichan.
 */
package com.lanlevia.youji.accountbook.ui.zichan

import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.ClassifyItemData
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import kotlin.math.max

class ActZongzichanVH : BaseViewHelper<ZongzichanActivity>() {
    /**
     * Rows for the wallet list in R.id.list. This list is only changed inside the UiTask.post
     * block, where it is replaced as a whole rather than updated row by row.
     */
    val mJineTypes: ArrayList<YueType> = ArrayList()

    /**
     * look only decides whether setZichan gets real figures or "****". The queries and the list
     * refresh run either way, so hiding amounts still reloads the wallet rows.
     */
    fun init(look: Boolean) {
        ThreadPool.getUiPool().execute {
            // Holding the helper's lock keeps overlapping init calls from interleaving their
            // queries.
            synchronized(this@ActZongzichanVH) {
                var zongzichan = 0L
                var zongBodong = 0L
                // Income and expense totals are read once, before the wallet loop, and shown
                // unchanged. They are not summed from the wallets.
                var shouru: Long = DBService.getShouru()
                var zhichu: Long = DBService.getZhichu()
                var yingshoukuanxiang: Long = 0
                var yingfukuanxiang: Long = 0
                // This local list is filled on the worker thread and handed over in the post
                // block, so the worker never changes mJineTypes.
                val types = ArrayList<YueType>()
                run {
                    AccountBookManager.getCurrentBook().walletList
                        .forEach {
                            val yueType = YueType()
                            yueType.name = it.name
                            yueType.sum = DBService.getWalletSum(it.id)
                            yueType.bodong = DBService.getWalletSumToday(it.id)
                            // sum stays in fen as a Long for sorting and totals. yue is the
                            // display string made from it once here.
                            yueType.yue = AccountUtil.toRmbByFenRmb(yueType.sum)
                            val classifyTable: ClassifyTable? =
                                DbManager.getDatabase().classifyDao().get(it.id)
                            // The classify row is looked up by the wallet's id. If no row matches,
                            // walletClassify stays null, but the wallet is still added.
                            classifyTable?.let { table ->
                                val classifyData = ClassifyItemData(
                                    table.id,
                                    table.bookId,
                                    table.type,
                                    table.name,
                                    table.status,
                                    table.defaultClassify,
                                    table.extent
                                )
                                yueType.walletClassify = classifyData
                            }
                            types.add(yueType)
                        }
                    // This orders wallets by sum, largest first; equal sums keep their order.
                    types.sortWith(java.util.Comparator { o1, o2 ->
                        o2.sum.compareTo(o1.sum)
                    })
                    // Addition does not depend on the sort order. For example, wallet sums of 500
                    // and 300 give a zongzichan of 800.
                    zongzichan = types.sumOf { it.sum }
                    zongBodong = types.sumOf { it.bodong }
                    //查询应收
                    val yingshoukuanxiangSum = DbManager.getDatabase().registerDao()
                        .querySum(AccountBookManager.getCurrentBook().id,
                            AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.typeName)
                    yingshoukuanxiang = yingshoukuanxiangSum ?: 0L
                    //减去应收还款，不小于0
                    val yingshouHuankuanSum = DbManager.getDatabase().registerDao()
                        .querySum(AccountBookManager.getCurrentBook().id,
                            AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanxiang_Huankuan.typeName)

                    yingshoukuanxiang -= yingshouHuankuanSum ?: 0L
                    // For example, a receivable of 1000 fen with 1500 repaid gives -500, which is
                    // clamped to 0. A null sum, meaning no register rows, counts as zero through
                    // ?: 0L.
                    yingshoukuanxiang = max(yingshoukuanxiang, 0L)

                    //查询应付
                    val yingfukuanxiangSum = DbManager.getDatabase().registerDao()
                        .querySum(AccountBookManager.getCurrentBook().id,
                            AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.typeName)

                    yingfukuanxiang = yingfukuanxiangSum ?: 0L

                    val yingfuHuankuanSum = DbManager.getDatabase().registerDao()
                        .querySum(AccountBookManager.getCurrentBook().id,
                            AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanxiang_Huankuan.typeName)

                    yingfukuanxiang -= yingfuHuankuanSum ?: 0L
                    // Payables are clamped the same way. For example, 300 owed with 100 repaid
                    // leaves 200.
                    yingfukuanxiang = max(yingfukuanxiang, 0L)

                }
                UiTask.post {
                    // The grid reads mJineTypes, so it is refilled here on the main thread, where
                    // no layout can see it half done.
                    mJineTypes.clear()
                    mJineTypes.addAll(types)
                    // v is null-checked at each use here, so the list and summary updates are
                    // skipped if v is null when the post runs.
                    val recyclerView: RecyclerView? = v?.findViewById<RecyclerView>(R.id.list)
                    recyclerView?.let {
                        it.adapter?.let { o ->
                            o.notifyDataSetChanged()
                        }
                    }
                    if (look) {
                        v?.let {
                            // Net assets are receivables plus the wallet total minus payables, for
                            // example 200 + 800 − 200 = 800 fen. Today's change gets an explicit
                            // "+" only when it is above zero. The total and today's change use
                            // toRmbByFenFormat, while the other figures use toRmbByFen.
                            it.setZichan(
                                AccountUtil.toRmbByFenFormat(zongzichan),
                                if (zongBodong > 0) "+${
                                    AccountUtil.toRmbByFenFormat(zongBodong)
                                }" else AccountUtil.toRmbByFenFormat(zongBodong),
                                AccountUtil.toRmbByFen(shouru),
                                AccountUtil.toRmbByFen(zhichu),
                                AccountUtil.toRmbByFen(yingshoukuanxiang + zongzichan - yingfukuanxiang),
                                AccountUtil.toRmbByFen(yingshoukuanxiang),
                                AccountUtil.toRmbByFen(yingfukuanxiang)
                            )
                        }
                    } else {
                        v?.let {
                            // There are seven masked strings, one for each setZichan argument, in
                            // the same order as the visible branch.
                            it.setZichan("****",
                                "****",
                                "****",
                                "****",
                                "****",
                                "****",
                                "****")
                        }
                    }
                }
            }
        }
    }

    /**
     * Row model for one wallet. init fills name, sum, bodong, yue and walletClassify. It never
     * sets icon, shouru or zhichu, so those keep their defaults.
     */
    class YueType {
        var icon: Int = R.drawable.accountbook_icon_qianbao_huizong_yue_weizhizhanghu
        var yue: String = "¥ 0.00"
        var sum: Long = 0
        var bodong: Long = 0
        var name: String = "未知账户"
        var shouru: String = "¥ ---"
        var zhichu: String = "¥ ---"
        var walletClassify: ClassifyItemData? = null
    }
}
