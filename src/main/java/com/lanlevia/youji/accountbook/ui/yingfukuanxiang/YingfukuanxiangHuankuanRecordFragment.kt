/*
 * Shows one payee's repayment register rows in a RecyclerView and lets the user open or delete
 * them. The adapter is built over the data list of a YingfukuanxiangHuankuanRegisterVH, which
 * loads the rows and refreshes the adapter it finds under R.id.list. A click hands the row to
 * YingfukuanxiangHuankuanActivity, and a long click offers a delete option. Each signal on
 * AccountBookManager.liveDataRegisterChange makes the fragment ask the helper to reload by
 * yingfukuanren's id.
 */
package com.lanlevia.youji.accountbook.ui.yingfukuanxiang

import android.app.Dialog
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
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.YingfukuanxiangHuankuanRegisterVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.util.ViewUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.dialog.alert.AlertListDialog
import com.lanlevia.youji.mediator.accountbook.data.IClassify

/**
 * Lists the repayment records of one payee, picked by yingfukuanren, and reloads them whenever
 * AccountBookManager.liveDataRegisterChange fires.
 */
class YingfukuanxiangHuankuanRecordFragment : BaseFragment() {
    /**
     * Set this before change signals arrive. Its yingfukuanrenId is the only filter used on
     * reload, and a null value filters by an empty id.
     */
    var yingfukuanren: FrgAccountYingfukuanxiangRegisterVH.Data? = null
    private var yingfukuanxiangHuankuanRegisterVH: YingfukuanxiangHuankuanRegisterVH? = null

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
        // The helper is scoped to this fragment through ViewModelProvider. setView gives it this
        // fragment, whose view it later searches for R.id.list to call notifyDataSetChanged.
        yingfukuanxiangHuankuanRegisterVH = ViewModelProvider(this).get(YingfukuanxiangHuankuanRegisterVH::class.java)
        yingfukuanxiangHuankuanRegisterVH!!.setView(this)

        val wrapperAdapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {
                    // Rows come from the helper's RegisterTable list, so the cast holds; any other
                    // item type would throw ClassCastException.
                    data as RegisterTable
                    val walletId = data.walletClassifyOutId
                    val consumeClassifyId = data.consumeClassifyId
                    val classify: IClassify? = AccountBookManager.currentBook.yingshoukuanxiangList[consumeClassifyId]
                    val yongtu = "还款"
                    holder?.getView<TextView>(R.id.txt_yongtu)?.text = yongtu
                    var beizhu: String? = data.remark
                    // Null and empty remarks both show the fixed placeholder text.
                    if (TextUtils.isEmpty(beizhu)) {
                        beizhu = "暂无备注"
                    }
                    holder?.getView<TextView>(R.id.txt_beizhu)?.text = beizhu
                    holder?.getView<TextView>(R.id.txtWallet)?.text = AccountBookManager.currentBook.getWalletNameById(walletId)
                    // Visibility comes from whether the name looked up by walletClassifyOutId is
                    // non-empty.
                    holder?.getView<TextView>(R.id.txtWallet)?.visibility = ViewUtil.convertBoolToVisiable(AccountBookManager.currentBook.getWalletNameById(walletId).isNotEmpty())
                    // A missing time or amount falls back to 0L, so such rows still bind instead
                    // of failing on null.
                    holder?.getView<TextView>(R.id.txt_shijian)?.text = DateUtils.timeToDateStrYearMonthDayHour24Minute(data.registerTime ?: 0L)
                    holder?.getView<TextView>(R.id.txt_jine)?.text = "¥ " + AccountUtil.toRmbByFen(data.registerMoney ?: 0L)
                    // This list trims the shared register item layout: the name and image areas
                    // are removed from the layout, and the container gets 20dp side padding.
                    holder?.getView<View>(R.id.viewName)?.visibility = View.GONE
                    holder?.getView<View>(R.id.viewImg)?.visibility = View.GONE
                    holder?.getView<View>(R.id.viewContainer)?.setPadding(DensityUtil.dp2px(20), 0, DensityUtil.dp2px(20), 0)
            }
        }
        wrapperAdapter.addHolder(R.layout.accountbook_item_qianbao_register, yingfukuanxiangHuankuanRegisterVH?.data ?: ArrayList<RegisterTable>())
        wrapperAdapter.setOnItemClick { v, holder, position, data ->
            val intent = Intent(requireContext(), YingfukuanxiangHuankuanActivity::class.java)
            IntentValueManager.putValue(intent, data)
            startActivity(intent)
        }
        wrapperAdapter.setOnItemLongClick { v, holder, position, bo ->
            bo as RegisterTable
            // The dialog offers a single option, and it is dismissed after any choice.
            AlertListDialog(requireContext()).setListData(arrayListOf("删除")).setAlertListDialogListener(object : AlertListDialog.AlertListDialogListener {
                override fun onAlertListDialogClick(position: Int, data: String, dialog: Dialog) {
                    when (data) {
                        "删除"->{
                            yingfukuanxiangHuankuanRegisterVH?.delete(bo)
                        }
                    }
                    dialog.dismiss()
                }
            }).show()
        }

        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = AccountbookCatchLinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.list).adapter = wrapperAdapter

        // Reloads run only through this observer, which is tied to the view lifecycle. delete
        // posts to the same LiveData, so a removed row disappears after that round trip.
        AccountBookManager.liveDataRegisterChange.observe(viewLifecycleOwner, Observer {
            yingfukuanxiangHuankuanRegisterVH?.init(yingfukuanren?.yingfukuanrenId ?: "")
        })
    }
    /**
     * Builds a hex colour string by left-padding the digits with zeros to six and adding the 99
     * prefix when alpha is true. For example, 255 gives ff, which is padded to 0000ff and returned
     * as 990000ff.
     */
    private fun intToHexColor(number: Int, alpha: Boolean = true): String {
        val hex = Integer.toHexString(number)
        val padding = 6 - hex.length

        var paddedHex = ""
        for (i in 1..padding) {
            paddedHex = "0$paddedHex"
        }
        if (alpha){//加一个透明度
            paddedHex = "99$paddedHex"
        }
        return paddedHex + hex
    }
}
