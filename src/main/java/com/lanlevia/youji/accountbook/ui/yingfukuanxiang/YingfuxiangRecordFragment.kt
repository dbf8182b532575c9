/*
 * Lists the register records of one payee and lets the user open or delete them. onViewCreated
 * obtains a YingfukuanxiangRegisterVH through ViewModelProvider and points it at this fragment. It
 * then builds a WrapperAdapter over that helper's own data list, so the rows change whenever the
 * helper refills the list and notifies the adapter. A register-change LiveData drives every
 * reload. A long-press delete goes through the helper, which posts to that same LiveData, so the
 * list reloads through the observer.
 */
package com.lanlevia.youji.accountbook.ui.yingfukuanxiang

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
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.ViewUtil
import com.lanlevia.youji.common.dialog.alert.AlertListDialog
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.mediator.accountbook.data.IClassify

class YingfuxiangRecordFragment : BaseFragment() {

    /**
     * Read only when the register-change LiveData fires; its yingfukuanrenId picks which records
     * the helper keeps.
     */
    var yingfukuanren: FrgAccountYingfukuanxiangRegisterVH.Data? = null
    private var yingfukuanxiangRegisterVH: YingfukuanxiangRegisterVH? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.accountbook_layout_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.onCreate(savedInstanceState)

        // The helper comes from a ViewModelProvider scoped to this fragment, so it outlives view
        // re-creation while the fragment's store lives. setView lets its init find R.id.list in
        // this fragment's view.
        this.yingfukuanxiangRegisterVH = ViewModelProvider(this).get(YingfukuanxiangRegisterVH::class.java).apply {
            setView(this@YingfuxiangRecordFragment)
        }

        val adapter = object : WrapperAdapter(requireContext()) {
            // Binds one RegisterTable row; data is always an element of the helper's list.
            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {
                val item = data as RegisterTable

                val qianbaoZichanId = item.walletClassifyInId
                val fushou = item.incomeClassifyId
                // incomeClassifyId is the key into the current book's yingfukuanxiangList. A miss
                // gives null, so the name is blank and the icon lookup falls through.
                val bookYongtu: IClassify? = AccountBookManager.getCurrentBook()
                    .yingfukuanxiangList[fushou]

                holder?.getView<TextView>(R.id.txt_yongtu)?.text = bookYongtu?.name

                var beizhu = item.remark
                if (TextUtils.isEmpty(beizhu)){
                    beizhu = "暂无备注"
                }
                holder?.getView<TextView>(R.id.txt_beizhu)?.text = beizhu

                holder?.getView<TextView>(R.id.txtWallet)?.text = AccountBookManager.getCurrentBook().getWalletNameById(qianbaoZichanId)
                // The wallet line is hidden when the book returns an empty name for
                // walletClassifyInId.
                holder?.getView<TextView>(R.id.txtWallet)?.visibility = ViewUtil.convertBoolToVisiable(AccountBookManager.getCurrentBook().getWalletNameById(qianbaoZichanId).length>0)

                holder?.getView<TextView>(R.id.txt_shijian)?.text = DateUtils.timeToDateStrYearMonthDayHour24Minute(item.registerTime ?: 0)
                holder?.getView<TextView>(R.id.txt_jine)?.text = "¥ " + AccountUtil.toRmbByFen(item.registerMoney ?: 0)

                holder?.getView<View>(R.id.viewName)?.visibility = View.GONE

                val imgIcon = holder?.getView<AppCompatImageView>(R.id.img_icon)
                val iconId = bookYongtu?.iconUri ?: ""
                val icon = Uri.parse(iconId)
                if (icon != null) {
                    var drawableId: Int? = null
                    try {
                        drawableId = ResContainer.get(ContextProvider.get()).drawable(icon.toString().replace("android.resource://" + ContextProvider.get().packageName + "/", ""))
                    } catch (e: Exception) {
                    }

                    if (drawableId != null) {
                        imgIcon?.setImageResource(drawableId)
                    } else {
                        // A recycled row must not keep the previous item's icon.
                        imgIcon?.setImageDrawable(null)
                    }
                }

                // Colour built without alpha. For example, iconBackground 0xFF00 gives "ff00",
                // which is padded to "00ff00" and parsed as "#00ff00".
                imgIcon?.setBackgroundColor(Color.parseColor("#" + intToHexColor(bookYongtu?.iconBackground ?: 0, false)))
            }
        }
        // The adapter holds the helper's list object itself, so init's clear and addAll show up
        // after notifyDataSetChanged. If the helper were null, this fresh list would never be
        // filled.
        adapter.addHolder(R.layout.accountbook_item_qianbao_register, yingfukuanxiangRegisterVH?.data ?: arrayListOf())
        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick{
            override fun click(view: View?, holder: WrapperViewHolder?, position: Int, data: Any?) {
                val item = data as RegisterTable
                // A tap opens the edit screen for the tapped record.
                AccountBookRegisterEditActivity.startUI(requireActivity(), item)
            }
        })
        adapter.setOnItemLongClick(object : IWrapperAdapterListener.OnItemLongClick{
            override fun longClick(view: View?, holder: WrapperViewHolder?, position: Int, bo: Any?) {
                val item = bo as RegisterTable
                // A long press offers a single-entry menu. The dialog is dismissed after any
                // choice.
                AlertListDialog(requireContext())
                    .setListData(arrayListOf("删除"))
                    .setAlertListDialogListener(object : AlertListDialog.AlertListDialogListener{
                        override fun onAlertListDialogClick(
                            position: Int,
                            data: String,
                            dialog: Dialog
                        ) {
                            when(data){
                                "删除"->{
                                    // Deletion is soft: the helper sets the delete flag and
                                    // editTime, updates the row on a pool thread, and posts a
                                    // register change, which the observer below answers with a
                                    // reload.
                                    yingfukuanxiangRegisterVH?.delete(item)
                                }
                            }
                            dialog.dismiss()
                        }
                    })
                    .show()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = AccountbookCatchLinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter

        // This observer is the only place the fragment calls init, so the list fills when the
        // LiveData delivers. Being tied to viewLifecycleOwner, it stops with the view.
        AccountBookManager.getLiveDataRegisterChange().observe(viewLifecycleOwner, object : Observer<Void> {
            override fun onChanged(value: Void?) {
                yingfukuanxiangRegisterVH?.init(yingfukuanren?.yingfukuanrenId?:"")
            }
        })
    }

    /**
     *
     * @param number Int 要转换的int值
     * @param alpha Boolean 返回的16进制中是否需要透明度
     * @return String
     * Int转换成16进制颜色字符串
     */
    private fun intToHexColor(number: Int, alpha: Boolean = true): String {
        // Integer.toHexString drops leading zeros, so the result is left-padded to six digits; 255
        // becomes "0000ff", or "990000ff" with alpha. A negative number already gives eight
        // digits, the loop range is empty, and no padding is added.
        var hexValue=Integer.toHexString(number)

        val zeros = 6 - hexValue.length
        var zeroString = ""
        for (i in 1..zeros) {
            zeroString = "0$zeroString"
        }

        if (alpha) {
            zeroString = "99$zeroString"
        }

        hexValue = zeroString + hexValue
        return hexValue
    }

}
