/*
 * Lists the current book's wallets with their balances and returns the tapped wallet's id to the
 * caller. ChooseWalletVH owns the list: the adapter is bound to that same list object. Each time
 * liveDataAccountBook emits, the observer calls init, which refills the list and tells the adapter
 * to redraw. The helper must be obtained and stored before the adapter is built, because the
 * adapter takes its list from it.
 */
package com.lanlevia.youji.accountbook.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ui.AccountbookCatchLinearLayoutManager
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.ui.AddWalletActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.HorizontalDividerItemDecoration
import com.lanlevia.youji.common.xrecyclerview.recyclerview.XRecyclerView
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType

class ChooseWalletActivity : AccountbookDsb4BaseNavbarActivity() {

    var adapter: WrapperAdapter? = null

    var chooseWalletVH: ChooseWalletVH? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_act_choose_wallet)
        setNavTitle("账户选择")
        // Obtained through ViewModelProvider, so it is scoped to this activity; it is stored
        // before the adapter reads its wallets.
        ViewModelProvider(this).get(ChooseWalletVH::class.java)
            .also {
                it.setView(this)
                chooseWalletVH = it
            }

        // Opens wallet creation. This list is rebuilt through the liveDataAccountBook observer
        // below, not when this screen resumes.
        setNavMenu("新建", View.OnClickListener {
            AddWalletActivity.startUI(this, AccountBookManager.getCurrentBook().id, ClassifyType.WALLET.type, null, null)
        })

        findViewById<XRecyclerView>(R.id.list)
            .setLayoutManager(AccountbookCatchLinearLayoutManager(this))
        adapter = object : WrapperAdapter(this) {

            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {
                // The cast holds because the only list bound to this adapter is ChooseWalletVH's
                // list of WalletBO.
                val bo = data as ChooseWalletVH.WalletBO
                holder?.itemView?.findViewById<TextView>(R.id.txtWalletName)?.setText(bo.name)
                holder?.itemView?.findViewById<TextView>(R.id.txtWalletSum)?.setText(AccountUtil.toRmbByFen(bo.sum))
            }

        }.also {
            // Passes the helper's own list reference, so refilling it in place and calling
            // notifyDataSetChanged shows new data; the empty fallback list would never update.
            it.addHolder(R.layout.accountbook_item_choose_wallet,
                chooseWalletVH?.wallets?: ArrayList()
            )

        }
        findViewById<XRecyclerView>(R.id.list).adapter =
            adapter
        // Draws a divider between rows using color n4, with a 20dp margin converted to pixels by
        // dp2px.
        val decorationH = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.accountbook_base_n4)
            .size(1)
            .margin(DensityUtil.dp2px(20), 0)
            .build()
        findViewById<XRecyclerView>(R.id.list).addItemDecoration(decorationH)

        adapter?.setOnItemClick(object : IWrapperAdapterListener.OnItemClick {
            override fun click(view: View?, holder: WrapperViewHolder?, position: Int, data: Any?) {
                val bo = data as ChooseWalletVH.WalletBO
                // Puts the wallet id into the intent with result code 0; TuikuanActivity reads
                // only the data, not the code.
                setResult(0, Intent().also {
                    IntentValueManager.putValue(it, bo.id)
                })
                finish()
            }
        })

        // This observer is the only call to init shown here, so it is what fills and refreshes the
        // list whenever account book data changes.
        AccountBookManager.liveDataAccountBook.observe(this, object : Observer<String> {
            override fun onChanged(value: String?) {
                chooseWalletVH?.init()
            }
        })
    }
}
