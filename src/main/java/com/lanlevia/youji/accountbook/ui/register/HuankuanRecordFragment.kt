/*
 * Shows a list of RegisterTable records in a RecyclerView, bound from the view model's data list
 * through one item layout. The view model is created and given this fragment with setView before
 * the adapter reads its data. Each change on AccountBookManager.liveDataRegisterChange makes the
 * view model re-run init with the id from yingshoukuanren. Tapping a row opens ShoukuanActivity
 * with that record, and long-pressing offers a one-entry menu whose choice calls delete.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountbookCatchLinearLayoutManager
import com.lanlevia.youji.accountbook.ui.yingshoukuanxiang.ShoukuanActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.FrgAccountYingshoukuanxiangRegisterVH
import com.lanlevia.youji.accountbook.vh.HuankuanRegisterVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.dialog.alert.AlertListDialog
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.util.ViewUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder

/**
 * 还款记录
 */
class HuankuanRecordFragment : BaseFragment() {

    private var yingshoukuanxiangRegisterVH: HuankuanRegisterVH? = null
    /**
     * Set by the caller before the view is created; if it is null, reloads are requested with an
     * empty id.
     */
    var yingshoukuanren: FrgAccountYingshoukuanxiangRegisterVH.Data? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.accountbook_layout_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // while the fragment lives.
        yingshoukuanxiangRegisterVH = ViewModelProvider(this).get(HuankuanRegisterVH::class.java)
        yingshoukuanxiangRegisterVH!!.setView(this)

        val adapter = object :WrapperAdapter(requireContext()){
            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {
                // Every item handed to this adapter is assumed to be a RegisterTable; any other
                // type throws ClassCastException here.
                val one = data as RegisterTable
                val walletId = one.walletClassifyInId
                val classifyId = one.consumeClassifyId
                val classify = AccountBookManager.currentBook.yingshoukuanxiangList[classifyId]

                holder?.getView<View>(R.id.txt_yongtu)?.apply {
                    (this as TextView).text = "还款"
                }
                var remark = one.remark
                // An empty or null remark is replaced with the fixed placeholder text so the field
                // is never blank.
                if (TextUtils.isEmpty(remark)) remark = "暂无备注"
                holder?.getView<View>(R.id.txt_beizhu)?.apply {
                    (this as TextView).text = remark
                }
                holder?.getView<View>(R.id.txtWallet)?.apply {
                    (this as TextView).text =
                        AccountBookManager.currentBook.getWalletNameById(walletId)
                }
                // The wallet label is hidden when getWalletNameById returns an empty name, so rows
                // without a wallet take no space.
                holder?.getView<View>(R.id.txtWallet)?.apply {
                    (this as TextView).visibility = ViewUtil.convertBoolToVisiable(
                        AccountBookManager.currentBook.getWalletNameById(
                            walletId
                        ).isNotEmpty()
                    )
                }
                holder?.getView<View>(R.id.txt_shijian)?.apply {
                    (this as TextView).text = DateUtils.timeToDateStrYearMonthDayHour24Minute(
                        one.registerTime ?: 0
                    )
                }
                holder?.getView<View>(R.id.txt_jine)?.apply {
                    (this as TextView).text = "¥ " + AccountUtil.toRmbByFen(one.registerMoney ?: 0)
                }
                // Name and image areas of the shared item layout are hidden, and the side padding
                // below makes up for the removed image.
                holder?.getView<View>(R.id.viewName)?.apply {
                    (this).visibility = View.GONE
                }
                holder?.getView<View>(R.id.viewImg)?.apply {
                    (this).visibility = View.GONE
                }
                holder?.getView<View>(R.id.viewContainer)?.apply {
                    (this).setPadding(
                        DensityUtil.dp2px(20),
                        0,
                        DensityUtil.dp2px(20),
                        0
                    )
                }
            }
        }
        adapter.addHolder(
            R.layout.accountbook_item_qianbao_register,
            yingshoukuanxiangRegisterVH?.data ?: ArrayList()
        )
        adapter.setOnItemClick { _, _, _, one ->
            startActivity(
                Intent(requireContext(), ShoukuanActivity::class.java).also {
                    // The clicked row is handed to ShoukuanActivity through IntentValueManager
                    // rather than as a typed extra.
                    IntentValueManager.putValue(
                        it,
                        one
                    )
                }
            )
        }
        adapter.setOnItemLongClick { _, _, _, one ->
            one as RegisterTable
            AlertListDialog(requireContext())
                .setListData(arrayListOf("删除"))
                .setAlertListDialogListener { _, data, dialog ->
                    when (data) {
                        "删除" -> yingshoukuanxiangRegisterVH?.delete(one)
                    }
                    // The dialog is dismissed whichever entry is chosen.
                    dialog.dismiss()
                }
                .show()
        }

        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = AccountbookCatchLinearLayoutManager(requireContext())
        }
        requireView().findViewById<RecyclerView>(R.id.list)
            .apply {
                this.adapter = adapter
            }

        // Bound to viewLifecycleOwner, so the observer stops once this fragment's view is
        // destroyed.
        AccountBookManager.liveDataRegisterChange.observe(viewLifecycleOwner, Observer<Void?> {
            yingshoukuanxiangRegisterVH?.init(yingshoukuanren?.yingshoukuanrenId ?: "")
        })
    }

    /**
     *     将Int颜色转为16进制
     */
    private fun intToHexColor(number: Int, alpha: Boolean = true) =
        Integer.toHexString(number)
            .let {
                var hex = it
                (1..6 - hex.length)
                    .forEach {
                        // Left-pads to six hex digits: for 0xFF, "ff" gives the range 1..4 and
                        // becomes "0000ff"; at six or more digits the range is empty and nothing
                        // is added.
                        hex = "0" + hex
                    }
                if (alpha) {
                    // With alpha, 0xFF ends up as "990000ff".
                    hex = "99" + hex
                }
                hex
            }
}
