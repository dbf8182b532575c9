/*
 * Shows a wallet summary screen whose data comes from the view model ActAccountQianbaoHuizongVH.
 * onCreateView obtains the view model and hands it this fragment through setView, before the
 * layout is inflated. onViewCreated then wires a list adapter over the view model's mJineTypes, a
 * refresh listener, a registration-change observer and an eye toggle. Each of these refresh paths
 * calls the view model's init with the current isScan flag. setZichan fills the header totals.
 */
package com.lanlevia.youji.accountbook.ui

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.vh.ActAccountQianbaoHuizongVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.HorizontalDividerItemDecoration

class AccountQianbaoHuizongFragment : BaseFragment() {
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var actAccountQianbaoHuizongVH: ActAccountQianbaoHuizongVH
    lateinit var txtZichan: TextView
    /**
     * Eye-toggle state, false at start. Only the eye button flips it, and every init call receives
     * it.
     */
    var isScan: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the view model to this fragment. setView must run here,
        // before any init call made from onViewCreated.
        actAccountQianbaoHuizongVH =
            ViewModelProvider(this).get(ActAccountQianbaoHuizongVH::class.java)
        actAccountQianbaoHuizongVH.setView(this)

        // With a null parent, the layout root's params are not resolved against the container.
        return inflater.inflate(R.layout.accountbook_fragment_qianbao_huizong, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        // While disabled, the swipe gesture cannot trigger the refresh listener set below.
        swipeRefreshLayout.isEnabled = false

        // This must follow the swipeRefreshLayout assignment, because setListener reads that
        // lateinit field and would throw if it were unset.
        setListener()

        adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, obj: Any?) {
                obj?.run {
                    // Each bound item is cast to YueType. Its name becomes the row hint and its
                    // yue becomes the content.
                    val item: ActAccountQianbaoHuizongVH.YueType = obj as ActAccountQianbaoHuizongVH.YueType

                    holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)
                        ?.setHint(item.name)
                    holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)
                        ?.setContent(item.yue)

                    // Styling is reapplied on every bind. It hides the icon, indents the hint by
                    // 20dp, and draws the amount bold in the accountbook_money color.
                    holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)?.img?.visibility = View.GONE
                    holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)?.hint?.setPadding(DensityUtil.dp2px(20), 0, 0, 0)
                    holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)?.content?.setTextColor(ContextCompat.getColor(ContextProvider.get(), R.color.accountbook_money))
                    holder?.itemView?.findViewById<AccountBookItemIndicateView>(R.id.item)?.content?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        }
        // Binds the row layout to the view model's mJineTypes collection, so rows reflect whatever
        // that collection holds.
        adapter.addHolder(R.layout.accountbook_item_qianbao_huizong_yue, actAccountQianbaoHuizongVH.mJineTypes)
        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick{
            override fun click(view: View?, holder: WrapperViewHolder?, position: Int, data: Any?) {
                (data as ActAccountQianbaoHuizongVH.YueType).walletClassify?.let {
                    var intent = Intent(requireContext(), AddWalletActivity::class.java);
                    IntentValueManager.putValue(intent, it)
                    this@AccountQianbaoHuizongFragment.startActivity(intent);
                }

            }
        })
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager =
            AccountbookCatchLinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter

        // Builds a divider of size 1 with margins 60 and 0, also drawn after the final row.
        val decorationH = HorizontalDividerItemDecoration.Builder(requireContext())
            .colorResId(R.color.color_30white)
            .size(1)
            .margin(60, 0)
            .showLastDivider()
            .build()
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(decorationH)

        txtZichan = view.findViewById(R.id.txt_zichan)

        // Tied to viewLifecycleOwner, so changes stop arriving once the view is destroyed. Each
        // change reloads the data with the current isScan.
        AccountBookManager.getLiveDataRegisterChange().observe(this@AccountQianbaoHuizongFragment.viewLifecycleOwner, object : Observer<Void>{
            override fun onChanged(it: Void?) {
                actAccountQianbaoHuizongVH.init(isScan)
            }

        })

        requireView().findViewById<AppCompatImageView>(R.id.btn_look).setOnClickListener(object : View.OnClickListener{

            override fun onClick(it: View?) {
                // The open-eye icon is shown when isScan is true and the closed-eye icon when it
                // is false. The data then reloads with the new value.
                isScan = !isScan

                if(isScan){
                    requireView().findViewById<AppCompatImageView>(R.id.btn_look).setImageResource(R.drawable.accountbook_icon_open_eye)
                }else{
                    requireView().findViewById<AppCompatImageView>(R.id.btn_look).setImageResource(R.drawable.accountbook_icon_close_eye)
                }

                actAccountQianbaoHuizongVH.init(isScan)
            }

        })
    }


    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: WrapperAdapter

    private fun setListener() {
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                actAccountQianbaoHuizongVH.init(isScan);
            }
        })
    }


    /**
     * Writes six strings into the header text views. requireView throws IllegalStateException if
     * this runs while the fragment has no view.
     */
    fun setZichan(zichan: String, shouru: String, zhichu: String, huizong: String, yingshou: String, yingfu: String){
        requireView().findViewById<TextView>(R.id.txt_zichan).setText(zichan)
        requireView().findViewById<TextView>(R.id.txtShouru).setText(shouru)
        requireView().findViewById<TextView>(R.id.txtZhichu).setText(zhichu)
        requireView().findViewById<TextView>(R.id.txtHuizong).setText(huizong)

        requireView().findViewById<TextView>(R.id.txtYingshoukuanxiang).setText(yingshou)
        requireView().findViewById<TextView>(R.id.txtYingfukuanxiang).setText(yingfu)
    }
}
