/*
 * Lists the money records of one receivable entry for the person held in yingshoukuanren. The
 * fragment takes a fragment-scoped YingshoukuanxiangRegisterVH and builds a WrapperAdapter over
 * that view model's data list. It binds each RegisterTable row to the purpose name and icon from
 * the current book, the remark, the wallet, the time and the amount. A tap opens the record in
 * AccountBookRegisterEditActivity, and a long press offers deletion through the view model. The
 * public yingshoukuanren field is read again on every register change, so its id decides which
 * records the next reload asks for.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.app.Dialog
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ResContainer
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountBookRegisterEditActivity
import com.lanlevia.youji.accountbook.ui.AccountbookCatchLinearLayoutManager
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.FrgAccountYingshoukuanxiangRegisterVH
import com.lanlevia.youji.accountbook.vh.YingshoukuanxiangRegisterVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.dialog.alert.AlertListDialog
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.ViewUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder

/**
 * 应收款项  的出入账信息
 *
 */
class YingshoukuanxiangRecordFragment : BaseFragment() {

    // =============================================================================================

    /**
     * 当前应收款人
     */
    var yingshoukuanren: FrgAccountYingshoukuanxiangRegisterVH.Data? = null

    // =============================================================================================
    /**
     * VH
     */
    private var yingshoukuanxiangRegisterVH: YingshoukuanxiangRegisterVH? = null

    // =============================================================================================
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.accountbook_layout_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.onCreate(savedInstanceState)

        // 1 VH
        this.yingshoukuanxiangRegisterVH = ViewModelProvider(this).get(YingshoukuanxiangRegisterVH::class.java)
        // The view model is created for this fragment and given the fragment before the adapter
        // reads its data list below.
        this.yingshoukuanxiangRegisterVH!!.setView(this)

        // 2 适配器
        val adapter: WrapperAdapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {

                // Every item is cast to RegisterTable, so the list must hold only register rows.
                val bo = data as RegisterTable
                val walletId = bo.walletClassifyOutId
                val yingshoukuanxiangId = bo.consumeClassifyId
                // The purpose is looked up in the current book by the record's consumeClassifyId;
                // yongtu is null when there is no entry, and then the name shows empty.
                val yongtu = AccountBookManager.getCurrentBook().yingshoukuanxiangList[yingshoukuanxiangId]

                holder?.getView<TextView>(R.id.txt_yongtu)?.text = yongtu?.name
                var beizhu: String? = bo.remark
                // A null or empty remark is replaced by the 暂无备注 placeholder, so the field never
                // shows blank.
                if (TextUtils.isEmpty(beizhu)) {
                    beizhu = "暂无备注"
                }
                holder?.getView<TextView>(R.id.txt_beizhu)?.text = beizhu
                holder?.getView<TextView>(R.id.txtWallet)?.text = AccountBookManager.getCurrentBook().getWalletNameById(walletId)
                // The wallet label is shown only when the current book returns a non-empty name
                // for walletClassifyOutId.
                holder?.getView<TextView>(R.id.txtWallet)?.visibility = ViewUtil.convertBoolToVisiable(AccountBookManager.getCurrentBook().getWalletNameById(walletId).length > 0)
                holder?.getView<TextView>(R.id.txt_shijian)?.text =
                    DateUtils.timeToDateStrYearMonthDayHour24Minute(bo.registerTime ?: 0)
                // registerMoney is kept in fen and shown as yuan, with 0 used when it is null.
                holder?.getView<TextView>(R.id.txt_jine)?.text = "¥ " + AccountUtil.toRmbByFen(bo.registerMoney ?: 0)
                holder?.getView<View>(R.id.viewName)?.visibility = View.GONE
                val imageView = holder?.getView<AppCompatImageView>(R.id.img_icon)
                // Without an entry there is no iconUri to parse, and the icon is left as it was.
                val iconUri = yongtu?.iconUri?.let { Uri.parse(it) }
                if (null != iconUri && null != imageView) {
                    imageView.setImageResource(
                        ResContainer
                            .get(ContextProvider.get())
                            .drawable(
                                iconUri.toString().replace("android.resource://${ContextProvider.get().packageName}/", "")
                            )
                    )
                }

                // A missing purpose or background gives 0, which intToHexColor without alpha turns
                // into "000000", so the colour parsed is "#000000".
                imageView?.setBackgroundColor(Color.parseColor("#" + intToHexColor(yongtu?.iconBackground ?: 0, false)))

            }
        }
        // The view model's list is used when present; otherwise the adapter starts with an empty
        // list.
        adapter.addHolder(R.layout.accountbook_item_qianbao_register, this.yingshoukuanxiangRegisterVH?.data ?: ArrayList())
        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick {
            override fun click(view: View?, holder: WrapperViewHolder?, position: Int, data: Any?) {
                val bo = data as RegisterTable
                // The tapped record itself is passed to the edit screen.
                AccountBookRegisterEditActivity.startUI(requireActivity(), data)
            }
        })
        adapter.setOnItemLongClick(object : IWrapperAdapterListener.OnItemLongClick {
            override fun longClick(view: View?, holder: WrapperViewHolder?, position: Int, bo: Any?) {
                bo as RegisterTable
                // Delete is the only choice offered, and its label doubles as the match key in the
                // when below.
                val arr = arrayListOf("删除")

                AlertListDialog(requireContext())
                    .setListData(arr)
                    .setAlertListDialogListener(object : AlertListDialog.AlertListDialogListener {
                        override fun onAlertListDialogClick(position: Int, data: String, dialog: Dialog) {
                            when (data) {
                                "删除" -> {
                                    this@YingshoukuanxiangRecordFragment
                                        .yingshoukuanxiangRegisterVH?.delete(bo)
                                }
                            }
                            // The dialog closes after any choice, whether or not it matched.
                            dialog.dismiss()
                        }
                    })
                    .show()
            }
        })
        // 3 RV - list
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = AccountbookCatchLinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter

        // Each register change reloads the list for the current yingshoukuanren; when it is not
        // set, an empty id is passed. The observer is tied to the view's lifecycle, so a new view
        // does not add a second one.
        AccountBookManager.getLiveDataRegisterChange().observe(viewLifecycleOwner, Observer {
            this.yingshoukuanxiangRegisterVH
                ?.init(this.yingshoukuanren?.yingshoukuanrenId ?: "")
        })
    }

    /**
     * int类型 转成 Hex
     */
    private fun intToHexColor(number: Int, alpha: Boolean = true): String? {
        // toHexString gives lowercase digits without leading zeros, and negative numbers give
        // eight digits.
        val hex = Integer.toHexString(number)
        var result = ""
        // Zeros are added until the text has six digits. For example, 0xFF gives "ff", the range
        // 1..4 adds four zeros, and the result is "0000ff". When hex already has six or more
        // digits, the range is empty and nothing is added.
        for (i in 1..6 - hex.length) {
            result = "0$result"
        }
        if (alpha) {
            // With alpha set, "99" is put in front of the padded colour. For example, "0000" plus
            // "ff" becomes "990000ff".
            result = "99$result"
        }
        return result + hex
    }

    // =============================================================================================
}
