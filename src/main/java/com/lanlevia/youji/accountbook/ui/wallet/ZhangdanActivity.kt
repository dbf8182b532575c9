/*
 * Shows the transaction list of one wallet, whose ClassifyItemData arrives through the intent.
 * ZhangdanVH owns the row list; the adapter is handed that same ArrayList, so the helper refills
 * it and calls notifyDataSetChanged without passing new data. Each time
 * AccountBookManager.liveDataRegisterChange emits, the list is reloaded for the wallet's
 * classifyId. Rows are read-only, and tapping one only shows a toast.
 */
package com.lanlevia.youji.accountbook.ui.wallet

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.ClassifyItemData
import com.lanlevia.youji.accountbook.ui.AccountbookCatchLinearLayoutManager
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.HorizontalDividerItemDecoration

class ZhangdanActivity : AccountbookDsb4BaseNavbarActivity() {
    private lateinit var zhangdanVH: ZhangdanVH
    /**
     * Null when the intent holds no wallet; the title and the reload then fall back to empty
     * strings.
     */
    private var wallet: ClassifyItemData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wallet = IntentValueManager.getValue(this.intent, ClassifyItemData::class.java)
        setNavTitle(wallet?.name ?: "")
        setNavContent(R.layout.accountbook_layout_list)
        zhangdanVH = ViewModelProvider(this).get(ZhangdanVH::class.java)
        // Runs before the observer is registered, so a reload always has a view to notify.
        zhangdanVH.setView(this)
        val listAdapter = object : WrapperAdapter(this@ZhangdanActivity) {
            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {
                // Every item comes from zhangdanVH.data, so the cast always sees a BO.
                val bo = data as ZhangdanVH.BO
                holder?.getView<TextView>(R.id.txt_yongtu)?.apply {
                    text = bo.name
                }
                holder?.getView<TextView>(R.id.txt_shijian)?.apply {
                    text = DateUtils.timeToDateStrYearMonthDayHour24Minute(bo.time)
                }
                holder?.getView<TextView>(R.id.txt_jine)?.apply {
                    // Only a strictly positive sum gets a leading "+": 1250 fen becomes "+"
                    // followed by toRmbByFen(1250), while 0 and negative sums are shown exactly as
                    // toRmbByFen returns them.
                    text = if (bo.sum > 0) "+${AccountUtil.toRmbByFen(bo.sum)}" else AccountUtil.toRmbByFen(
                        bo.sum
                    )
                }

                // A zero sum takes the else branch and is colored main_up, like income.
                if (bo.sum < 0) {
                    holder?.getView<TextView>(R.id.txt_jine)?.apply {
                        setTextColor(ContextCompat.getColor(ContextProvider.get(), R.color.main_down))
                    }
                } else {
                    holder?.getView<TextView>(R.id.txt_jine)?.apply {
                        setTextColor(ContextCompat.getColor(ContextProvider.get(), R.color.main_up))
                    }
                }
            }

        }
        // Registers the live ArrayList itself, not a copy, so later refills by ZhangdanVH.init
        // show up after notifyDataSetChanged.
        listAdapter.addHolder(
            R.layout.accountbook_item_qianbao_zhangdan,
            zhangdanVH.data
        )
        findViewById<RecyclerView>(R.id.list).layoutManager = AccountbookCatchLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = listAdapter
        findViewById<RecyclerView>(R.id.list).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.accountbook_base_n3)
                .size(1)
                .margin(DensityUtil.dp2px(20), 0)
                .showLastDivider()
                .build()
        )
        listAdapter.setOnItemClick { _, _, _, _ ->
            BizToastUtil.showAsInfo("账单页面暂不提供编辑功能")
        }

        // The list is loaded only from this callback, so the activity depends on
        // liveDataRegisterChange emitting for rows to appear.
        AccountBookManager.liveDataRegisterChange.observe(this, Observer {
            zhangdanVH.init(wallet?.classifyId ?: "")
        })
    }

}
