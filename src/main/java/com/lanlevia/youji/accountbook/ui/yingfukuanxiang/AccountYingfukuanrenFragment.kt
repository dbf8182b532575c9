/*
 * Lists register entries held by a fragment-scoped FrgAccountYingfukuanxiangRegisterVH and opens
 * AccountYingfukuanrenActivity for the tapped entry. onCreateView obtains the view model and hands
 * it this fragment before inflating the list layout. onViewCreated then builds a WrapperAdapter
 * over the view model's data, wires up the RecyclerView and the item click, and observes
 * AccountBookManager's register-change LiveData so the view model reloads through init() whenever
 * records change. The adapter relies on onCreateView having run first, since it reads the lateinit
 * view model.
 */
package com.lanlevia.youji.accountbook.ui.yingfukuanxiang

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ui.AccountBookItemIndicateView
import com.lanlevia.youji.accountbook.ui.AccountbookCatchLinearLayoutManager
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder

class AccountYingfukuanrenFragment : BaseFragment(){

    private lateinit var frgAccountYingfukuanxiangRegisterVH: FrgAccountYingfukuanxiangRegisterVH

    private lateinit var list: RecyclerView


    lateinit var adapter: WrapperAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // survives configuration changes, while setView is still called on every view creation.
        frgAccountYingfukuanxiangRegisterVH =
            ViewModelProvider(this)[FrgAccountYingfukuanxiangRegisterVH::class.java].apply {
                setView(this@AccountYingfukuanrenFragment)
            }

        return inflater.inflate(R.layout.accountbook_layout_list,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = object :
            WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {
                // The cast assumes every item in the adapter's data is a Data, and any other type
                // throws ClassCastException.
                val vo = data as FrgAccountYingfukuanxiangRegisterVH.Data
                holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)?.setHint(vo.yingfukuanrenName)
                holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)?.setContent(AccountUtil.toRmbByFenRmb(vo.num))
                // Hides the item's image and indents the hint by 20 dp, which DensityUtil converts
                // to pixels.
                holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)?.img?.visibility= View.GONE
                holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)?.hint?.setPadding(
                    DensityUtil.dp2px(20),0,0,0)
                holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)?.content?.setTextColor(ContextCompat.getColor(ContextProvider.get(), R.color.accountbook_money))
                holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)?.content?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
        adapter.addHolder(R.layout.accountbook_item_qianbao_yingshoukuanxiang,frgAccountYingfukuanxiangRegisterVH.data)
        list = view.findViewById(R.id.list)
        list.layoutManager = AccountbookCatchLinearLayoutManager(requireContext())
        list.adapter = adapter
        // The clicked Data is put into the Intent so AccountYingfukuanrenActivity can read it back
        // in onCreate; without it, that activity shows a toast and finishes.
        adapter.setOnItemClick { _, _, _, data ->
            val vo = data as FrgAccountYingfukuanxiangRegisterVH.Data
            val intent  = Intent(requireContext(), AccountYingfukuanrenActivity::class.java)
            IntentValueManager.putValue(intent,vo)
            startActivity(intent)
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed and avoids
        // stacking duplicate observers when the view is recreated.
        AccountBookManager.getLiveDataRegisterChange().observe(viewLifecycleOwner, Observer {
            //登记数据变化时重新加载
            frgAccountYingfukuanxiangRegisterVH.init()
        })
    }
}
