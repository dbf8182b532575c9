/*
 * Shows a two-column grid of balance categories with their totals and changes, plus header figures
 * for assets, receivables and payables. A ViewModel, ActZongzichanVH, is bound to this activity
 * through setView and rebuilt with init(look) whenever the book registry reports a change or the
 * eye button is pressed. The grid adapter reads the ViewModel's mJineTypes list, and the ViewModel
 * pushes header values back through setZichan. The shared look flag decides whether amounts are
 * shown or masked.
 */
package com.lanlevia.youji.accountbook.ui.zichan

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.ListDividerItemDecoration
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ui.AccountQianbaoActivity
import com.lanlevia.youji.accountbook.ui.AccountYingshoukuanrenFragment
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.ui.AddWalletActivity
import com.lanlevia.youji.accountbook.ui.yingfukuanxiang.AccountYingfukuanrenFragment
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.ViewUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType

class ZongzichanActivity: AccountbookDsb4BaseNavbarActivity() {
    /**
     * Obtained from ViewModelProvider, so the same instance survives configuration changes while
     * this activity is alive.
     */
    var actZongzichanVH :ActZongzichanVH ?= null
    // When false, amounts are masked with "****"
    var look = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actZongzichanVH = ViewModelProvider(this).get(ActZongzichanVH::class.java).apply {
            this.setView(this@ZongzichanActivity)
        }
        // Each registry change rebuilds the data with the current look flag, so the masking state
        // is kept across refreshes.
        AccountBookManager.liveDataRegisterChange.observe(this, Observer {
            actZongzichanVH?.init(look)
        })
        setNavTitle("总资产")
        // The content layout must be set here, before every findViewById below, because those
        // views come from this layout.
        setNavContent(R.layout.accountbook_act_zongzichan)
        setNavMenu("创建账户") {
            AddWalletActivity.startUI(this, AccountBookManager.getCurrentBook().id, ClassifyType.WALLET.type, null, null)
        }
        findViewById<AppCompatImageView>(R.id.btn_look).setOnClickListener {
            // Flipping the flag alone changes nothing on screen; init(look) must run so the list
            // and header are redrawn.
            look = !look
            actZongzichanVH?.init(look)
        }

        findViewById<RecyclerView>(R.id.list).apply {
            this.layoutManager = GridLayoutManager(this@ZongzichanActivity, 2)
            this.adapter = object : WrapperAdapter(this@ZongzichanActivity) {

                // The cast fails if any item in the list is not a YueType. A positive bodong gets
                // a leading "+", so 150 fen becomes "+" followed by its formatted value. Zero and
                // negative values use the formatter's own text.
                override fun setItemData(holder: WrapperViewHolder?, obj: Any?) {
                    obj as ActZongzichanVH.YueType
                    holder?.itemView?.findViewById<TextView>(R.id.txt_jine_type)?.text = obj.name
                    holder?.itemView?.findViewById<TextView>(R.id.txtJine)?.text = AccountUtil.toRmbByFenFormat(obj.sum)
                    val bodongStr = if (obj.bodong > 0) {
                        "+${AccountUtil.toRmbByFenFormat(obj.bodong)}"
                    }
                    else {
                        AccountUtil.toRmbByFenFormat(obj.bodong)
                    }
                    holder?.itemView?.findViewById<TextView>(R.id.txtBodong)?.text = bodongStr
                    holder?.itemView?.findViewById<TextView>(R.id.txtBodong)?.let {
                        // The colour comes from the sign of the real string, before any masking
                        // below.
                        checkTextView(bodongStr, it)
                    }
                    // The change line is hidden only when the formatted text is exactly "0".
                    holder?.itemView?.findViewById<TextView>(R.id.txtBodong)?.visibility = ViewUtil.convertBoolToVisiable((bodongStr != "0"))

                    // Masking runs after the colour and visibility are set, so a masked change
                    // keeps the colour of its real sign.
                    if (look == false) {
                        holder?.itemView?.findViewById<TextView>(R.id.txtJine)?.text = "****"
                        holder?.itemView?.findViewById<TextView>(R.id.txtBodong)?.text = "****"
                    }
                }
            }.apply {
                this.addHolder(R.layout.accountbook_item_zongzichan,
                        actZongzichanVH?.mJineTypes?: arrayListOf())
                this.setOnItemClick { view, wrapperViewHolder, i, obj ->
                    (obj as ActZongzichanVH.YueType).walletClassify?.let {
                        var intent = Intent(this@ZongzichanActivity, AddWalletActivity::class.java)
                        IntentValueManager.putValue(intent, it)
                        startActivity(intent)
                    }
                }
            }
        }
        // A vertical decoration and a horizontal one are both added, so the grid gets dividers
        // between rows and between columns.
        findViewById<RecyclerView>(R.id.list).addItemDecoration(ListDividerItemDecoration(this, RecyclerView.VERTICAL))
        findViewById<RecyclerView>(R.id.list).addItemDecoration(ListDividerItemDecoration(this, RecyclerView.HORIZONTAL))
        findViewById<LinearLayout>(R.id.viewYingshoukuanxiang).setOnClickListener {
            var intent = Intent(this@ZongzichanActivity, AccountQianbaoActivity::class.java)
            // Both sections open the same activity. The fragment's simple class name is passed to
            // choose which view it shows.
            IntentValueManager.putValue(intent, AccountYingshoukuanrenFragment::class.java.simpleName)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.viewYingfukuanxiang).setOnClickListener {
            var intent = Intent(this@ZongzichanActivity, AccountQianbaoActivity::class.java)
            IntentValueManager.putValue(intent, AccountYingfukuanrenFragment::class.java.simpleName)
            startActivity(intent)
        }
    }
    /**
     * Sets the header total, its coloured change, and the receivable and payable sums from text
     * that is already formatted.
     */
    fun setZichan(zichan:String, bodong:String, shouru: String, zhichu: String, huizong: String,
                  yingshou: String, yingfu: String) {
        findViewById<TextView>(R.id.txt_zichan).text = zichan
        // The colour is applied before the text. Both depend only on the bodong string passed in.
        checkTextView(bodong, findViewById<TextView>(R.id.txtZichanbodong))
        findViewById<TextView>(R.id.txtZichanbodong).text = bodong
        findViewById<TextView>(R.id.txtYingshouSum).text = yingshou
        findViewById<TextView>(R.id.txtYingfuSum).text = yingfu
    }

    /**
     * Colours a text by its first character: "+" uses r4, "-" uses g4, and anything else, such as
     * "****" or "0", uses n5.
     */
    fun checkTextView(bodong:String, textView: TextView) {
        if (bodong.startsWith("+")) {
            textView.setTextColor(ContextCompat.getColor(ContextProvider.get(), R.color.accountbook_base_r4))
        }
        else if (bodong.startsWith("-")) {
            textView.setTextColor(ContextCompat.getColor(ContextProvider.get(), R.color.accountbook_base_g4))
        }
        else {
            textView.setTextColor(ContextCompat.getColor(ContextProvider.get(), R.color.accountbook_base_n5))
        }
    }
}
