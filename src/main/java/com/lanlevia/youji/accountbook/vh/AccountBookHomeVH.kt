/*
 * Loads account-book figures away from the main thread and hands the results to the fragment `v`
 * through `UiTask.post`. Each method does its database or service work on a `ThreadPool` pool
 * first, then posts only the view updates. Because `v` is nullable, the updates are skipped once
 * the fragment is gone. No method needs to be called before another.
 */
package com.lanlevia.youji.accountbook.vh

import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.service.AccountBookService
import com.lanlevia.youji.accountbook.ui.AccountBookHomeFragment
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.business_common.BizBaseActivity
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

class AccountBookHomeVH : BaseViewHelper<AccountBookHomeFragment>() {

    fun getData() {
        // The refresh spinner is stopped and the toast is posted before the three service calls
        // run. So the indicator ends right away instead of waiting for the sync, and the calls
        // then run one after another on the network pool.
        ThreadPool.networkPool.execute {
            UiTask.post {
                v?.swipeRefreshLayout?.isRefreshing = false
                BizToastUtil.showAsInfo("账单同步中")
            }

            AccountBookService.getBook()
            AccountBookService.getBookType()
            AccountBookService.getRegister()
        }
    }

    fun setZichan(isLook: Boolean) {
        ThreadPool.uiPool.execute {
            var zhichu =
                AccountUtil.toRmbByFen(DBService.queryBenyuezhichu()) // 给 以分为单位
            var benyueshouru = AccountUtil.toRmbByFen(DBService.getBenyueshouru()) // 给 以分为单位
            // The remaining budget is the book's budget minus this month's spending, both in fen,
            // then converted. For example, a budget of 100000 fen with 25000 spent gives 75000 fen
            // before `toRmbByFen`. A missing book or budget yields "****".
            var benyueyusuan = DBService.getSingleBook(AccountBookManager.getCurrentBook().id)?.budget?.let { budget ->
                AccountUtil.toRmbByFen(budget - DBService.queryBenyuezhichu())
            } ?: "****"

            // The queries still run when hidden; only the displayed strings are replaced.
            if (!isLook) {
                zhichu = "****"
                benyueshouru = "****"
                benyueyusuan = "****"
            }
            UiTask.post {
                v?.setTopData(zhichu, benyueshouru, benyueyusuan)
            }
        }
    }

    fun drawChart() {
        ThreadPool.uiPool.execute {
            // The list is built newest day first, padded with a blank zero entry at each end, nine
            // entries in all. Reversing it gives oldest to newest, with the padding kept at both
            // ends.
            val data: MutableList<DayChartBO> = ArrayList()
            var time = DateUtils.getDayStartTime()
            data.add(DayChartBO("", 0f))
            for (i in 0..6) {
                val date: String = DateUtils.timeToDateStrMonthDay(time)
                val zhichu: Float =
                    AccountUtil.toRmbByFen(DBService.queryZhichuByDay(time)).toFloat()
                data.add(DayChartBO(date, zhichu))
                // Steps back one day, 86,400,000 ms, from today's start.
                time -= 1000 * 60 * 60 * 24
            }
            data.add(DayChartBO("", 0f))
            UiTask.post {
                v?.drawChart(data.reversed())
            }
        }
    }

    fun countWithoutSync() {
        ThreadPool.uiPool.execute {
            // A missing service or id falls back to -1, and -1 skips the database lookup.
            val id = MediatorServiceFactory.getInstance().get(
                AccountMethodService::class.java
            )?.id ?: -1
            // The card is hidden first and shown again only when unsynced rows exist. It therefore
            // stays hidden for a missing id or a zero count.
            UiTask.post {
                v?.view?.findViewById<CardView>(R.id.viewSync)?.visibility = View.GONE
            }
            if (id != -1L) {
                val list = DbManager.getDatabase().registerDao().getSyncBookTable(id)
                val size = list.size
                if (size > 0) {
                    UiTask.post {
                        v?.view?.findViewById<TextView>(R.id.txtSync)?.text =
                            "你有" + size.toString() + "条本地加密记录未同步"
                        v?.view?.findViewById<CardView>(R.id.viewSync)?.visibility =
                            View.VISIBLE
                    }
                }
            }
        }
    }

    fun sync() {
        ThreadPool.uiPool.execute(object : Runnable {
            override fun run() {
                val id = MediatorServiceFactory.getInstance().get(
                    AccountMethodService::class.java
                )?.id ?: -1
                // Taken once, so a screen left meanwhile is neither cast nor asked for again.
                val activity = v?.activity as BizBaseActivity?
                activity?.asyncShowProgress("数据同步中")
                if (id != -1L) {
                    // The returned pair holds a success flag first and the message to show second.
                    val result = AccountBookService.syncRegisterTable(id)
                    if (result.first) {
                        BizToastUtil.showAsSuccess(result.second)
                    } else {
                        BizToastUtil.showAsError(result.second)
                    }
                }
                // Runs whether or not an id was found, closing the progress opened above.
                activity?.asyncHideProgress()
            }
        })
    }

    /**
     * Holds one chart point: a month-day label and that day's spending converted from fen.
     */
    data class DayChartBO(val date: String, val zhichu: Float) {

    }
}
