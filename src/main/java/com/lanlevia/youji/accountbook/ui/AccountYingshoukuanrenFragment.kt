/*
 * Shows a list of entries from the FrgAccountYingshoukuanxiangRegisterVH view model, with each row
 * showing a name and a formatted amount, and opens AccountYingshoukuanrenActivity for a tapped
 * entry. onCreateView obtains the view model and hands it the fragment. onViewCreated then builds
 * the adapter over the view model's data, wires the RecyclerView and its click handling, and
 * subscribes to AccountBookManager's register-change LiveData. Each emission calls init() on the
 * view model, so the list reloads whenever that signal fires.
 */
package com.lanlevia.youji.accountbook.ui

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.FrgAccountYingshoukuanxiangRegisterVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder

class AccountYingshoukuanrenFragment : BaseFragment() {
    private lateinit var frgAccountYingshoukuanxiangRegisterVH:  FrgAccountYingshoukuanxiangRegisterVH
    private lateinit var list : RecyclerView
    lateinit var adapter: WrapperAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // comes back after a configuration change. setView runs on every onCreateView, handing it
        // the current fragment.
        frgAccountYingshoukuanxiangRegisterVH =
            ViewModelProvider(this).get(FrgAccountYingshoukuanxiangRegisterVH::class.java)
                .apply {
                    setView(this@AccountYingshoukuanrenFragment)
                }

        return inflater.inflate(R.layout.accountbook_layout_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rows are recycled, so every bind re-applies the text, the hidden image, the padding, the
        // colour and the bold style. Each block looks up R.id.item and skips silently when the row
        // has no such view.
        adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(vh: WrapperViewHolder?, model: Any?) {
                // The cast throws ClassCastException if the adapter ever holds a model of another
                // type.
                val vo = model as FrgAccountYingshoukuanxiangRegisterVH.Data
                vh?.itemView?.let {
                    it.findViewById<AccountBookItemIndicateView>(R.id.item)?.apply {
                        setHint(vo.yingshoukuanrenName)
                    }
                }
                vh?.itemView?.let {
                    it.findViewById<AccountBookItemIndicateView>(R.id.item)?.apply {
                        // The raw num is formatted through AccountUtil.toRmbByFenRmb before it is
                        // displayed.
                        setContent(AccountUtil.toRmbByFenRmb(vo.num))
                    }
                }
                // hide right dock image
                vh?.itemView?.let {
                    it.findViewById<AccountBookItemIndicateView>(R.id.item)?.apply {
                        img?.visibility = View.GONE
                    }
                }
                // format
                vh?.itemView?.let {
                    it.findViewById<AccountBookItemIndicateView>(R.id.item)?.apply {
                        // Only the left padding is set: 20 dp, converted to pixels for the screen
                        // density.
                        hint?.setPadding(DensityUtil.dp2px(20), 0,0,0)
                    }
                }
                vh?.itemView?.let {
                    it.findViewById<AccountBookItemIndicateView>(R.id.item)?.apply {
                        content?.setTextColor(ContextCompat.getColor(ContextProvider.get(), R.color.accountbook_money))
                    }
                }
                vh?.itemView?.let {
                    it.findViewById<AccountBookItemIndicateView>(R.id.item)?.apply {
                        content?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }
            }
        }
        adapter.addHolder(
            R.layout.accountbook_item_qianbao_yingshoukuanxiang,
            frgAccountYingshoukuanxiangRegisterVH.data
        )

        list = view.findViewById(R.id.list)
        list.layoutManager = AccountbookCatchLinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick {
            override fun click(
                itemView: View?,
                vh: WrapperViewHolder?,
                position: Int,
                model: Any?
            ) {
                val vo = model as FrgAccountYingshoukuanxiangRegisterVH.Data
                // The tapped entry reaches the detail screen through IntentValueManager.putValue
                // on the intent rather than through plain extras.
                startActivity(Intent(requireContext(), AccountYingshoukuanrenActivity::class.java).apply {
                    IntentValueManager.putValue(this, vo)
                })
            }
        })

        // Observing with viewLifecycleOwner drops the subscription when the view is destroyed. If
        // the LiveData already holds a value, init runs right after observing.
        AccountBookManager.getLiveDataRegisterChange().observe(viewLifecycleOwner) {
            frgAccountYingshoukuanxiangRegisterVH.init()
        }
    }
}
