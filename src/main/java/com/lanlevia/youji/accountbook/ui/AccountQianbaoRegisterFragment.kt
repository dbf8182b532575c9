/*
 * Shows a filtered list of account records for one register type and lets the user open, delete
 * and filter them. The fragment takes its data from the ActAccountQianbaoRegisterVH view model and
 * hands that model's registers list to a WrapperAdapter, which binds each RegisterData row. Every
 * reload goes through the view model's init with the same six values: type, walletId,
 * selectClassIds, a flag and the startTime/endTime range. These fields are shared state, so a
 * change to the time range or to the classify filter keeps the other filters. Reloads come from
 * AccountBookManager.liveDataRegisterChange, setFiltrationTime and the result of the filter
 * dialog.
 */
package com.lanlevia.youji.accountbook.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ResContainer
import com.lanlevia.youji.accountbook.dialogfragment.ExpenditureSelectFragment
import com.lanlevia.youji.accountbook.dialogfragment.IncomeSelectFragment
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.ActAccountQianbaoRegisterVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.dialog.FragmentDialogWrapper
import com.lanlevia.youji.common.dialog.alert.AlertListDialog
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.util.ViewUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.recyclerview.XRecyclerView
import com.lanlevia.youji.mediator.accountbook.data.IClassify
import com.lanlevia.youji.mediator.accountbook.type.RegisterType

@Suppress("ContextCastToActivity")
class AccountQianbaoRegisterFragment() : BaseFragment() {
    // The type is kept in the arguments, so a fragment the system recreates has it again.
    constructor(type: RegisterType) : this() {
        // Without this bundle, the type getter's requireArguments() throws.
        arguments = Bundle().apply { putSerializable("type", type) }
    }
    /**
     * Read from the arguments each time it is used, so it works only after the type constructor
     * has set them.
     */
    val type get() = requireArguments().getSerializable("type") as RegisterType

    /**
     * 结构：
     * ViewModel + Fragment
     */

    private lateinit var accountQianbaoRegisterVH: ActAccountQianbaoRegisterVH

    /**
     * Never assigned here, so each init call receives whatever value it holds, which starts as
     * null.
     */
    private var walletId : String ?= null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to this fragment, so it survives a configuration change while
        // setView is called again with the new fragment instance.
        accountQianbaoRegisterVH =
            ViewModelProvider(this).get(ActAccountQianbaoRegisterVH::class.java)
        accountQianbaoRegisterVH.setView(this)
        return inflater.inflate(R.layout.accountbook_fragment_qianbao_register,null)
    }

    lateinit var adapter: WrapperAdapter
    private lateinit var list: XRecyclerView
    /**
     * The label "删除" is also the key matched in the long-click handler's when, so renaming it here
     * alone disables deletion.
     */
    val editList = arrayListOf(
        "删除"
    )

    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, data: Any?) {
                data as ActAccountQianbaoRegisterVH.RegisterData
                val registerDB = data.registerTable

                // An empty type name falls back to "未知用途". A non-empty member name is appended in
                // full-width brackets, so type X with member Y shows "X（Y）".
                var typeName =
                    AccountBookManager.currentBook.getTypeName(data.registerTable, type)
                if (TextUtils.isEmpty(typeName)) {
                    typeName = "未知用途"
                }
                val memberName = AccountBookManager.currentBook.getMemberNameById(
                    registerDB.memberClassifyId ?: ""
                )
                var beizhu = registerDB.remark
                if (TextUtils.isEmpty(beizhu)) {
                    beizhu = "暂无备注"
                }
                holder?.getView<TextView>(R.id.txt_yongtu)
                    ?.let {
                        it.text =
                            if (TextUtils.isEmpty(memberName)) typeName else typeName + "（" + memberName + "）"
                    }
                // The wallet line is hidden when walletName is empty.
                holder?.getView<TextView>(R.id.txtWallet)
                    ?.let {
                        it.text = data.walletName
                    }
                holder?.getView<TextView>(R.id.txtWallet)
                    ?.let {
                        it.visibility = ViewUtil.convertBoolToVisiable(data.walletName.isNotEmpty())
                    }
                // A null registerTime is shown as the date for time 0.
                holder?.getView<TextView>(R.id.txt_shijian)
                    ?.let {
                        it.text =
                            DateUtils.timeToDateStrYearMonthDayHour24Minute(registerDB.registerTime ?: 0L)
                    }
                holder?.getView<TextView>(R.id.txt_beizhu)
                    ?.let {
                        it.text = beizhu
                    }
                holder?.getView<TextView>(R.id.txt_time)
                    ?.let {
                        it.text = DateUtils.timeToDateStrYearMonthDay(registerDB.registerTime ?: 0L)
                    }
                // showTime decides whether this row shows the date header in viewName.
                holder?.getView<View>(R.id.viewName)
                    ?.let {
                        it.visibility = if (data.showTime) View.VISIBLE else View.GONE
                    }
                holder?.getView<TextView>(100991111)
                    ?.let {
                        it.text = "合计：" + data.sumMoney
                    }
                holder?.getView<TextView>(R.id.txt_jine)
                    ?.let {
                        it.text = "¥ ${AccountUtil.toRmbByFen(registerDB.registerMoney ?: 0L)}"
                    }

                val view = holder?.getView<AppCompatImageView>(R.id.img_icon)

                // The consume classify id wins. The income id is used only when the consume id is
                // null or empty, and the lookup then tries the consume classifies before the
                // income ones.
                var classifyId = data.registerTable.consumeClassifyId
                if (classifyId.isNullOrEmpty()) {
                    classifyId = data.registerTable.incomeClassifyId
                }
                classifyId?.let {
                    var classify: IClassify? =
                        AccountBookManager.currentBook.getConsumeClassify(it)
                    if (classify == null) {
                        classify =
                            AccountBookManager.currentBook.getIncomeClassify(it)
                    }
                    if (classify != null) {
                        val uri = Uri.parse(classify.iconUri)
                        uri?.let {
                            view?.setImageResource(ResContainer.get(ContextProvider.get())
                                    .drawable(it.toString()
                                            .replace("android.resource://${ContextProvider.get().packageName}/", "")))
                        }

                        // Alpha is off, so a small value such as 0xFF00 becomes "#00ff00". An int
                        // whose top byte is set already gives eight hex digits and is parsed as
                        // #AARRGGBB.
                        view?.setBackgroundColor(Color.parseColor("#${intToHexColor(classify.iconBackground, false)}"))


                    }
                }


            }
        }
        // The view model's registers list is given to the adapter here and is also indexed by
        // position when deleting, so both must describe the same rows.
        adapter.addHolder(
            R.layout.accountbook_item_qianbao_register, accountQianbaoRegisterVH.registers
        )
        list = view.findViewById(R.id.list)
        list.layoutManager = AccountbookCatchLinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick {
            override fun click(
                view: View?, holder: WrapperViewHolder?, position: Int, data: Any?
            ) {
                data as ActAccountQianbaoRegisterVH.RegisterData
                activity?.let {
                    AccountBookRegisterEditActivity.startUI(it, data.registerTable)
                }
            }
        })
        adapter.setOnItemLongClick(object : IWrapperAdapterListener.OnItemLongClick {
            override fun longClick(
                view: View?, holder: WrapperViewHolder, position: Int, data: Any?
            ) {
                // When the long-pressed position is past the end of registers, the handler returns
                // before deleting. Otherwise it deletes through the view model with this
                // fragment's type.
                AlertListDialog(context!!).setListData(editList)
                    .setAlertListDialogListener(object :
                        AlertListDialog.AlertListDialogListener {
                        override fun onAlertListDialogClick(
                            which: Int,
                            data: String,
                            dialog: Dialog
                        ) {
                            when (data) {
                                "删除" -> {
                                    if (accountQianbaoRegisterVH.registers.size - 1 < position) {
                                        return
                                    }
                                    val register =
                                        accountQianbaoRegisterVH.registers[position]
                                    accountQianbaoRegisterVH.delete(
                                        register.registerTable,
                                        type
                                    )
                                }
                            }
                            dialog.dismiss()
                        }
                    }).show()
            }
        })

        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed.
        // If the LiveData already holds a value, it fires once the view starts, which gives the
        // first load. The flag is true for every type except EXPENDITURE and TRANSFER.
        AccountBookManager.liveDataRegisterChange.observe(viewLifecycleOwner, Observer {
            accountQianbaoRegisterVH.init(
                type, walletId, selectClassIds, type.code != RegisterType.EXPENDITURE.code && type.code != RegisterType.TRANSFER.code, startTime, endTime
            )
        })
    }

    /**
     * The range starts as the current month and is replaced by setFiltrationTime.
     */
    private var startTime: Long = DateUtils.getMonthBegin(System.currentTimeMillis())
    private var endTime: Long = DateUtils.getMonthEnd(System.currentTimeMillis())
    /**
     * The new range is stored even when the fragment is not added, so the next observer-driven
     * init uses it. An immediate reload happens only while isAdded is true.
     */
    fun setFiltrationTime(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
        if (isAdded)
        accountQianbaoRegisterVH.init(
            type, walletId, selectClassIds, type.code != RegisterType.EXPENDITURE.code && type.code != RegisterType.TRANSFER.code, startTime, endTime
        )
    }

    /**
     * Holds the ids from the last result of the filter dialog. The list is cleared and refilled,
     * not replaced, and is passed to init on each reload.
     */
    val selectClassIds = ArrayList<String>()
    /**
     * EXPENDITURE opens ExpenditureSelectFragment and every other type opens IncomeSelectFragment.
     * Either one is given getSelectListData() and shown docked right, 300dp wide and full height.
     * The result replaces selectClassIds and reloads with the current wallet and time range.
     */
    fun filtrationCallback() {

        var fragment: Fragment =
            if (type == RegisterType.EXPENDITURE)
                ExpenditureSelectFragment()
            else
                IncomeSelectFragment()

        if (fragment is IncomeSelectFragment) {
            fragment.data = getSelectListData()
        }
        if (fragment is ExpenditureSelectFragment) {
            fragment.data = getSelectListData()
        }

        FragmentDialogWrapper.Builder(
            childFragmentManager, fragment, true
        ).setPosition(Gravity.RIGHT).setLayout(
            DensityUtil.dp2px(300),
            ViewGroup.LayoutParams.MATCH_PARENT
        ).setDialogResultListener(object :
                FragmentDialogWrapper.DialogResultListener<List<IClassify>> {
                override fun dialogResultCallback(data: List<IClassify>) {
                    selectClassIds.clear()
                    data.forEach {
                        selectClassIds.add(it.id)
                    }
                    accountQianbaoRegisterVH.init(
                        type,
                        walletId,
                        selectClassIds,
                        type.code != RegisterType.EXPENDITURE.code && type.code != RegisterType.TRANSFER.code,
                        startTime,
                        endTime
                    )
                }
            }).builder().show()
    }

    /**
     * INCOME gets the book's income classifies and every other type gets its consume classifies,
     * copied into a new list.
     */
    private fun getSelectListData(): ArrayList<IClassify> {
        val ret = ArrayList<IClassify>()
        if (type == RegisterType.INCOME) {
            ret.addAll(AccountBookManager.currentBook.getIncomeList())
        } else {
            ret.addAll(AccountBookManager.currentBook.getConsumeList())
        }
        return ret
    }

    /**
     * Tints the accountbook_select_yellow vector with the given color and sets it as the view's
     * background. Nothing changes if the drawable cannot be created.
     */
    private fun setClassifyIconColor(@ColorInt color: Int, view: View, alpha: Boolean) {
        val vectorDrawableCompat = VectorDrawableCompat.create(
            resources, R.drawable.accountbook_select_yellow, requireContext().theme
        )
        val colorLocal = Color.parseColor("#${intToHexColor(color, alpha)}")
        vectorDrawableCompat?.let {
            it.setTint(colorLocal)
            view.background = it
        }
    }

    /**
     * Throws if called while the fragment has no view. The amount is converted with
     * AccountUtil.toRmbByFen and prefixed with "¥ ".
     */
    fun setSumMoney(money: Long){
        val view = view!!.findViewById<TextView>(R.id.sumMoneyView)
        view.text = "¥ ${AccountUtil.toRmbByFen(money)}"
    }

    /**
     * Left-pads the hex to six digits, so 0xFF becomes "0000ff". When alpha is true, "99" goes in
     * front, giving "990000ff". Strings already six or more digits long are not padded.
     */
    private fun intToHexColor(number: Int,alpha:Boolean = true) :String{
        val hexString = Integer.toHexString(number)
        var result = ""
        var len = 6-hexString.length
        if(len>0)
            for (i in 1..len) {
                result = "0$result"
            }
        if(alpha)
        result = "${99}$result"

        return "$result$hexString"
    }
}
