/*
 * Lists the register records of one register type and lets the user open or delete them.
 * onCreateView gets an AccountTuikuanVH from ViewModelProvider and binds it to this fragment with
 * setView. onViewCreated builds an adapter over the helper's data list and wires a tap to a detail
 * screen and a long press to deletion. It then observes AccountBookManager.liveDataRegisterChange,
 * so each change signal makes the helper reload the list and notify this fragment's adapter. The
 * adapter is assigned before that observer is registered, so a reload always finds it.
 */
package com.lanlevia.youji.accountbook.ui.tuikuan

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountbookCatchLinearLayoutManager
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.util.ViewUtil
import com.lanlevia.youji.common.dialog.alert.AlertListDialog
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder

/**
 * Shows the register records whose type name is registerName. The name comes in through the
 * constructor and is kept in the arguments, so a fragment the system recreates reads it back.
 */
class AccountTuikuanFragment() : BaseFragment() {
    constructor(registerName: String) : this() {
        arguments = Bundle().apply { putString("registerName", registerName) }
    }

    /**
     * Read from the arguments on every access. requireArguments throws if the no-arg constructor
     * was used without arguments, and the !! throws if the "registerName" key is missing.
     */
    val registerName: String get() = requireArguments().getString("registerName")!!
    private lateinit var accountTuikuanVH: AccountTuikuanVH
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The helper is a ViewModel scoped to this fragment, so it is kept across recreation.
        // setView runs on each onCreateView so that reloads notify the current fragment's adapter.
        accountTuikuanVH = ViewModelProvider(this).get(AccountTuikuanVH::class.java)
        accountTuikuanVH.setView(this)
        return inflater.inflate(R.layout.accountbook_layout_list, null)
    }

    private lateinit var list: RecyclerView
    lateinit var adapter: WrapperAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {
                // Only RegisterTable rows are registered with the adapter, so this cast holds for
                // every bound item.
                val registerTable = data as RegisterTable
                val walletClassifyInId = registerTable.walletClassifyInId

                holder?.getView<TextView>(R.id.txt_yongtu)?.setText(registerName)
                var beizhu = registerTable.remark
                // A null or empty remark is replaced by fixed placeholder text.
                if (TextUtils.isEmpty(beizhu)) {
                    beizhu = "暂无备注"
                }
                holder?.getView<TextView>(R.id.txt_beizhu)?.setText(beizhu)
                holder?.getView<TextView>(R.id.txtWallet)?.setText(AccountBookManager.currentBook.getWalletNameById(walletClassifyInId))
                // The wallet label is hidden when the name lookup returns an empty string.
                holder?.getView<TextView>(R.id.txtWallet)?.visibility = ViewUtil.convertBoolToVisiable(AccountBookManager.currentBook.getWalletNameById(walletClassifyInId).isNotEmpty())
                // A null time or amount is shown as 0 instead of failing.
                holder?.getView<TextView>(R.id.txt_shijian)?.setText(DateUtils.timeToDateStrYearMonthDayHour24Minute(registerTable.registerTime ?: 0))
                holder?.getView<TextView>(R.id.txt_jine)?.setText("¥ ${AccountUtil.toRmbByFen(registerTable.registerMoney ?: 0)}")

                // This item layout is shared, and here its name and image areas are hidden.
                holder?.getView<View>(R.id.viewName)?.visibility = View.GONE
                holder?.getView<View>(R.id.viewImg)?.visibility = View.GONE

                holder?.getView<View>(R.id.viewContainer)?.setPadding(DensityUtil.dp2px(20), 0, DensityUtil.dp2px(20), 0)
            }
        }
        // Binds the item layout to the helper's data list. Reloads clear and refill that list and
        // then notify this adapter.
        adapter.addHolder(R.layout.accountbook_item_qianbao_register, accountTuikuanVH.data)
        list = view.findViewById(R.id.list)
        list.layoutManager = AccountbookCatchLinearLayoutManager(requireContext())
        list.adapter = adapter

        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick {
            override fun click(itemView: View?, viewHolder: WrapperViewHolder?, position: Int, data: Any?) {
                val registerTable = data as RegisterTable
                // 页面跳转
                val screen = if (registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Shoukuan.typeName) ShoukuanActivity::class.java else TuikuanActivity::class.java
                val intent = Intent(requireContext(), screen)
                // The record goes to the next screen through IntentValueManager, not as a Bundle
                // extra.
                IntentValueManager.putValue(intent, data)
                startActivity(intent)
            }
        })
        adapter.setOnItemLongClick(object : IWrapperAdapterListener.OnItemLongClick {
            override fun longClick(itemView: View?, viewHolder: WrapperViewHolder?, position: Int, bo: Any?) {
                val registerTable = bo as RegisterTable
                // The dialog has a single option. The dialog is dismissed after any click,
                // whichever option was chosen.
                AlertListDialog(requireContext()).setListData(arrayListOf("删除")).setAlertListDialogListener(object : AlertListDialog.AlertListDialogListener {
                    override fun onAlertListDialogClick(position: Int, data: String, dialog: Dialog) {
                        when (data) {
                            "删除" -> {
                                // Marks the record as deleted in the database. The row disappears
                                // only when the change signal triggers a reload.
                                accountTuikuanVH.delete(registerTable)
                            }
                        }
                        dialog.dismiss()
                    }
                }).show()
            }
        })

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // no reload reaches a dead adapter.
        AccountBookManager.liveDataRegisterChange.observe(viewLifecycleOwner) {
            accountTuikuanVH.init(registerName)
        }
    }
}
