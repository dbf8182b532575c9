/*
 * Shows the wallet-to-wallet transfer records of one RegisterType, filtered by a time range and a
 * set of wallet ids, with header totals above the list. The fragment keeps the filter state
 * (startTime, endTime, selectClassIds) and hands it to the ActAccountQianbaoTransferVH view model
 * through refreshData. The view model fills its registers list, and the adapter renders that list.
 * Every change posted to AccountBookManager's register LiveData triggers a reload with the current
 * filters. A tap on a row opens TransferActivity for that record, and a long press offers deletion
 * through the view model.
 */
package com.lanlevia.youji.accountbook.ui

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.dialogfragment.TransferSelectFragment
import com.lanlevia.youji.accountbook.ui.register.TransferActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.ActAccountQianbaoTransferVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.dialog.FragmentDialogWrapper
import com.lanlevia.youji.common.dialog.alert.AlertListDialog
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.recyclerview.XRecyclerView
import com.lanlevia.youji.mediator.accountbook.data.IClassify
import com.lanlevia.youji.mediator.accountbook.type.RegisterType

/**
 * The constructor's type is used both for loading records and for deleting them, so both calls
 * always act on the same register type. A fragment the system recreates takes TRANSFER, the one
 * type it is made with.
 */
class AccountQianbaoTransferFragment(val type: RegisterType = RegisterType.TRANSFER): BaseFragment() {

    private lateinit var list: XRecyclerView
    lateinit var adapter: WrapperAdapter
    private lateinit var transferVH: ActAccountQianbaoTransferVH

    /**
     * These are the long-press menu entries; the click handler matches on the same literal "删除",
     * so renaming one without the other makes the entry do nothing.
     */
    val editList: ArrayList<String> = arrayListOf("删除")

    private var walletId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view model must be created here, before onViewCreated, because the adapter and the
        // long-press handler both read transferVH.registers.
        transferVH = ViewModelProvider(this).get(ActAccountQianbaoTransferVH::class.java)
        transferVH.setView(this)
        return inflater.inflate(R.layout.accountbook_fragment_qianbao_transfer, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {
                // Every item in registers must be a RegisterData, otherwise this cast throws.
                data as ActAccountQianbaoTransferVH.RegisterData
                val register = data.registerTable

                // A null or empty remark is shown as the placeholder text instead of a blank line.
                var beizhu: String? = register.remark
                if (TextUtils.isEmpty(beizhu)) {
                    beizhu = "暂无备注"
                }

                holder?.getView<TextView>(R.id.txt_beizhu)?.text = "$beizhu"

                // A missing registerTime falls back to 0 and is formatted as that timestamp rather
                // than being hidden.
                val time = DateUtils.timeToDateStrYearMonthDayHour24Minute(register.registerTime ?: 0)
                holder?.getView<TextView>(R.id.txt_time)?.text = time

                holder?.getView<TextView>(R.id.walletOutNameView)?.text = data.walletOUtName
                // registerMoney is shown on the outgoing wallet's row and registerMoneySub on the
                // incoming one; both are converted with toRmbByFen, and null counts as 0.
                holder?.getView<TextView>(R.id.walletOutMoneyView)?.text = "¥ ${AccountUtil.toRmbByFen(register.registerMoney ?: 0)}"

                holder?.getView<TextView>(R.id.walletInNameView)?.text = data.walletInName
                holder?.getView<TextView>(R.id.walletInMoneyView)?.text = "¥ ${AccountUtil.toRmbByFen(
                    register.registerMoneySub ?: 0)}"

                holder?.getView<TextView>(R.id.differenceMoneyView)?.text = "¥ ${AccountUtil.toRmbByFen(data.differenceMoney)}"
                // The row is selected only when the difference is positive; a zero or negative
                // difference leaves it unselected, so the layout can style the two cases
                // differently.
                holder?.getView<TextView>(R.id.differenceMoneyView)?.isSelected = data.differenceMoney > 0
            }
        }
        // The adapter is bound to transferVH.registers, the same list the long-press handler
        // indexes by position.
        adapter.addHolder(R.layout.accountbook_item_transfer, transferVH.registers)

        list = view.findViewById(R.id.list)
        list.layoutManager = AccountbookCatchLinearLayoutManager(requireContext())
        list.adapter = adapter

        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick {
            override fun click(
                view: View?,
                holder: WrapperViewHolder?,
                position: Int,
                data: Any?,
            ) {
                data as ActAccountQianbaoTransferVH.RegisterData

                // When the fragment is detached, activity is null and the tap does nothing.
                activity?.let { TransferActivity.startUI(it, data.registerTable) }
            }
        })

        adapter.setOnItemLongClick(object : IWrapperAdapterListener.OnItemLongClick {
            override fun longClick(
                view: View?,
                holder: WrapperViewHolder?,
                position: Int,
                data: Any?,
            ) {
                AlertListDialog(context!!).setListData(editList).setAlertListDialogListener(object :
                    AlertListDialog.AlertListDialogListener {
                    override fun onAlertListDialogClick(which: Int, data: String, dialog: Dialog) {
                        when (data) {
                            "删除" -> {
                                // The position comes from the long press, but the list may have
                                // been reloaded while the dialog was open. With 3 registers,
                                // position 3 gives 2 < 3 and returns here, which also skips the
                                // dismiss below.
                                if (transferVH.registers.size - 1 < position) {
                                    return
                                }
                                // The record is read from registers again at the time of the menu
                                // click, not taken from the data captured at the long press.
                                val register = transferVH.registers[position]
                                transferVH.delete(register.registerTable, type)
                            }
                        }
                        dialog.dismiss()

                    }
                }).show()
            }
        })


        // 数据监听
        AccountBookManager.getLiveDataRegisterChange().observe(viewLifecycleOwner, Observer {
            // The observer is tied to viewLifecycleOwner, so reloads stop when the view is
            // destroyed. If the LiveData already holds a value, it is delivered once the view
            // becomes active.
            refreshData()
        })
    }


    private fun refreshData() {
        transferVH.init(type, selectClassIds, startTime, endTime)
    }


    /**
     * 设置查询的开始时间和结束时间
     */
    private var startTime: Long = DateUtils.getMonthBegin(System.currentTimeMillis())
    /**
     * Both bounds default to the current month and are computed when the fragment object is
     * created.
     */
    private var endTime: Long = DateUtils.getMonthEnd(System.currentTimeMillis())

    fun setFiltrationTime(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
        // Before the fragment is added, the new range is only stored, and the next refreshData
        // picks it up.
        if (isAdded) {
            refreshData()
        }
    }



    /**
     * 定制化的筛选器数据，让ui调用
     */
    val selectClassIds = arrayListOf<String>()

    fun filtrationCallback() {
        val df = TransferSelectFragment()
        val currentBook = AccountBookManager.getCurrentBook()
        df.data = currentBook.walletList as ArrayList<IClassify>
        // The wallet picker is 300dp wide and fills the height, and its result comes back through
        // dialogResultCallback.
        val fd = FragmentDialogWrapper.Builder(childFragmentManager, df, true).setPosition(Gravity.RIGHT)
            .setLayout(DensityUtil.dp2px(300), ViewGroup.LayoutParams.MATCH_PARENT)
            .setDialogResultListener(object :
                FragmentDialogWrapper.DialogResultListener<List<IClassify>> {
                override fun dialogResultCallback(data: List<IClassify>) {

                    // Each result replaces the whole previous selection; an empty result leaves
                    // selectClassIds empty before the reload.
                    selectClassIds.clear()
                    data.forEach {
                        selectClassIds.add(it.id)
                    }
                    refreshData()
                }

            }).builder()
        fd.show()
    }



    fun setSumMoney(outSumMoney: Long, inSumMoney: Long, differenceSumMoney: Long) {
        // view!! throws if this is called while no view exists, so callers must only use it
        // between onViewCreated and view destruction.
        view!!.findViewById<TextView>(R.id.outSumMoneyView).text = "¥ ${AccountUtil.toRmbByFen(outSumMoney)}"
        view!!.findViewById<TextView>(R.id.inSumMoneyView).text = "¥ ${AccountUtil.toRmbByFen(inSumMoney)}"
        view!!.findViewById<TextView>(R.id.differenceSumMoneyView).text = "¥ ${AccountUtil.toRmbByFen(differenceSumMoney)}"
    }


    /**
     * Left-pads the hex form of number to 6 digits and, by default, prefixes "99". For example,
     * 0xFF gives "ff", which is padded with 4 zeros and becomes "990000ff". Hex longer than 6
     * digits gets no padding, because 1..consult is then an empty range.
     */
    private fun intToHexColor(number: Int, alpha: Boolean = true): String {
        val colorHexTemp =
            StringBuilder(Integer.toHexString(number))
        val consult = 6 - colorHexTemp.length
        var repair = ""
        for (j in 1..consult) {
            repair += "0"
        }
        if (alpha) {
            repair = "99$repair"
        }
        return repair + colorHexTemp
    }
}
