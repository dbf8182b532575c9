/*
 * Shows the classifications for a register entry in a five-column grid and tracks which one the
 * user picks. Parent classifications load first through ClassifyVH live data. For expenditure,
 * tapping a parent loads its children into the same shared showData list that the adapter renders,
 * with a "返回" item before them and a "添加" item after. setType must run before the view is created,
 * because classifyTypeName is lateinit and is read in onViewCreated. A record passed to
 * setEditData is read when parent data arrives, and its classification is then preselected.
 * getSelectClassify returns the parent selection for income-like types and the child selection for
 * expenditure.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.Callback
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ResContainer
import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.EditClassifyActivity
import com.lanlevia.youji.accountbook.ui.ShowParentClassifyActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.vh.ClassifyVH
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.ToastUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.RegisterType

/**
 * callback receives the id of every tapped ClassifyTable item, including the 返回 and 添加 items,
 * before the tap is handled further.
 */
class ClassifySelectFragment(val callback: Callback<String>? = null) : BaseFragment() {

    private lateinit var classifyVH: ClassifyVH //分类管理ViewModel

    /**
     * True while showData holds childData, set by the child observer. False while parents are
     * shown. Click handling and setData both branch on it.
     */
    private var isChildClassify = false
    private lateinit var bookId: String //账本id
    private lateinit var classifyTypeName: String
    private var registerTypeName: String? = null
    /**
     * Record being edited, if any. Its income or consume classify id decides which item setData
     * highlights.
     */
    private var registerTable: RegisterTable? = null

    private var adapter: WrapperAdapter? = null
    /**
     * Holds the loaded parents, plus a trailing 添加 item for income, 应收 and 应付 types.
     */
    private val parentData = ArrayList<ClassifyTable>() //父分类
    private val childData = ArrayList<ClassifyTable>()
    /**
     * The adapter is bound to this exact list instance, so it is only cleared and refilled in
     * place, never reassigned.
     */
    private val showData = ArrayList<ClassifyTable>() //显示分类（控制切换父子分类）
    private var selectChildClassifyData: ClassifyTable? = null //选择子分类
    private var selectParentClassifyData: ClassifyTable? = null //选择父分类
    /**
     * Index into showData, compared against holder.layoutPosition when binding. -1 means nothing
     * is highlighted.
     */
    private var selectPosition = -1   //点中的父子分类positon
    /**
     * A factory lambda, so each call builds a fresh item. Such items are recognized later only by
     * the name "添加", not by identity.
     */
    private val addOtherClassify = {
        val data = ClassifyTable()
        data.name = "添加"
        data.iconBackground = 13421772
        data.iconUri = AccountUtil.getUri("drawable/account_jizhang_shouru_xinzeng")
        data

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.accountbook_fragment_classify_select, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (classifyTypeName == null) {
            ToastUtil.show("分类数据不能为空")
            return
        }
        isChildClassify = false
        // setListener runs before getParentClassify so the parent observer exists when the data is
        // requested. The observers use adapter?., so they tolerate the adapter not being built
        // yet.
        classifyVH = ViewModelProvider(this).get(ClassifyVH::class.java)
        setListener()
        // Stored so refresh can notice when the current book has been switched.
        bookId = AccountBookManager.getCurrentBook().id
        classifyVH.getParentClassify(bookId, classifyTypeName)
        setAdapter()

    }

    /**
     * Chooses the record's classify id by type: income and 应付 use incomeClassifyId, expenditure
     * and 应收 use consumeClassifyId. It then looks for that id in showData. For example, if an
     * income record has incomeClassifyId "x" and showData[3].id is "x", then selectPosition
     * becomes 3 and selectParentClassifyData becomes that item.
     */
    private fun setData() {
        registerTable?.let {
            showData.forEachIndexed { index, data ->
                var id: String? = ""
                if (it.registerName == RegisterType.INCOME.getTypeName()) {//收入记录
                    id = it.incomeClassifyId
                } else if (it.registerName == RegisterType.EXPENDITURE.getTypeName()) {//支出记录
                    id = it.consumeClassifyId
                } else if (it.registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName()) {
                    id = it.consumeClassifyId
                } else if (it.registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.getTypeName()) {
                    id = it.incomeClassifyId
                }
                // A null or empty id leaves the selection untouched. This return exits setData as
                // a whole, not only the current item.
                if (id.isNullOrEmpty()) {
                    return
                }
                if (id == data.id) {
                    selectPosition = index
                    adapter?.notifyDataSetChanged()
                    if (isChildClassify) {
                        selectChildClassifyData = data
                    } else {
                        selectParentClassifyData = data
                    }
                }
            }
        }


    }

    /**
     * 设置监听
     */
    private fun setListener() {
        // Rebuilds parentData and showData from the new parent list and switches the view back to
        // parent mode.
        classifyVH.parentClassifyLiveData.observe(viewLifecycleOwner, Observer {
            parentData.clear()
            showData.clear()
            parentData.addAll(it)
            isChildClassify = false
            if (registerTypeName == RegisterType.INCOME.getTypeName() || registerTypeName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName() || registerTypeName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.getTypeName()) {
                parentData.add(addOtherClassify())
            }
            showData.addAll(parentData)
            registerTable?.let {
                if (it.registerName == RegisterType.INCOME.getTypeName() || it.registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName() || it.registerName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.getTypeName()) {
                    // For income-like records the chosen classification is a parent, so it can be
                    // matched right away.
                    setData()
                } else if (it.registerName == RegisterType.EXPENDITURE.getTypeName()) {//支出记录
                    // This requires the record's consume classify id to be non-null for
                    // expenditure records. The parent is selected as a tap on it would, for adding
                    // and refreshing children.
                    AccountBookManager.getCurrentBook().getConsumeClassify(it.consumeClassifyId!!)?.let {
                        it.parentId?.let { it1 ->
                            selectParentClassifyData = parentData.firstOrNull { p -> p.id == it1 }
                            // For expenditure the chosen classification is a child. Loading its
                            // parent's children triggers the child observer, whose setData then
                            // highlights it.
                            classifyVH.getChildClassify(bookId, classifyTypeName, it1)
                        }
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        })

        // Builds the layout 返回 at index 0, then the children, then 添加 last. For example, three
        // children give five items, with the children at positions 1 to 3.
        classifyVH.childClassifyLiveData.observe(viewLifecycleOwner, Observer {
            isChildClassify = true
            childData.clear()
            showData.clear()

            val data = ClassifyTable()
            data.name = "返回"
            data.iconBackground = 13421772
            data.iconUri = AccountUtil.getUri("drawable/account_jizhang_shouru_fanhui")
            childData.add(data)
            if (!it.isNullOrEmpty()) {
                childData.addAll(it)
            }
            childData.add(addOtherClassify())
            showData.addAll(childData)
            // Runs after showData is filled, because setData searches showData for the edited
            // record's child.
            setData()
            adapter?.notifyDataSetChanged()


        })

        // After a classification is added, this reloads the list being shown: the children of the
        // selected parent, or the parents for income.
        classifyVH.addClassifyLiveData.observe(viewLifecycleOwner, Observer {
            if (isChildClassify && selectParentClassifyData != null) {//添加子分类
                classifyVH.getChildClassify(bookId, classifyTypeName, selectParentClassifyData!!.id)

            } else if (registerTypeName == RegisterType.INCOME.getTypeName()) {//添加一级分类
                classifyVH.getParentClassify(bookId, classifyTypeName)

            }

        })



        classifyVH.registerDataLiveData.observe(viewLifecycleOwner, Observer {

        })

    }

    /**
     * Clears the highlight. If the current book has changed, it adopts the new book and shows that
     * book's parents. Otherwise it reloads the open child list (with an empty parent id if no
     * parent is selected) or the parents.
     */
    fun refresh() {
        selectPosition = -1
        //账本是否切换
        if (AccountBookManager.getCurrentBook().id != bookId) {
            bookId = AccountBookManager.getCurrentBook().id
            showParentClassify()
            return
        }

        if (isChildClassify) {
            val classifyId = selectParentClassifyData?.id ?: ""
            classifyVH.refreshData(bookId, classifyTypeName, classifyId)
        } else {

            showParentClassify()
        }

    }

    private fun setAdapter() {
        adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder, any: Any) {
                if (any is ClassifyTable) {
                    val iconImageView = holder.getView(R.id.icon_img) as AppCompatImageView
                    val titleTv = holder.getView(R.id.title_tv) as TextView
                    titleTv.text = any.name
                    val uri = Uri.parse(any.iconUri)
                    if (uri != null) {
                        iconImageView.setImageResource(ResContainer.get(ContextProvider.get()).drawable(uri.toString().replace("android.resource://${ContextProvider.get().packageName}/", "")))
                    }
                    try {
                        if (selectPosition != holder.layoutPosition) {
                            iconImageView.setBackgroundColor(Color.parseColor("#" + intToHexColor(any.iconBackground)))
                            titleTv.isSelected = false
                        } else {
                            iconImageView.setBackgroundColor(Color.parseColor("#" + intToHexColor(any.iconBackground, false)))
                            titleTv.isSelected = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }
        }
        // Binds showData itself, so changes made through clear and addAll appear after
        // notifyDataSetChanged.
        adapter?.addHolder(R.layout.accountbook_item_register_classiify, showData)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(requireContext(), 5)

        // For expenditure in parent mode, any item except 添加 opens its children. Otherwise 返回 goes
        // back to the parents, 添加 starts an add, and any other item becomes the highlighted
        // selection.
        adapter?.setOnItemClick(object : IWrapperAdapterListener.OnItemClick {
            override fun click(view: View?, holder: WrapperViewHolder?, position: Int, data: Any?) {
                if (data is ClassifyTable) {
                    callback?.call(data.id)
                    if (!isChildClassify && registerTypeName == RegisterType.EXPENDITURE.getTypeName() && data.name != "添加") {
                        classifyVH.getChildClassify(bookId, classifyTypeName, data.id)
                        // In parent mode showData is a copy of parentData, so the same position
                        // indexes both lists.
                        selectParentClassifyData = parentData.get(position)

                    } else {
                        if (data.name == "返回") {//返回父分类
                            selectPosition = -1
                            selectChildClassifyData = null
                            showParentClassify()
                        } else if (data.name == "添加") {
                            if (isChildClassify && selectParentClassifyData != null) {//添加子分类
                                // A child is added under the selected parent and takes that
                                // parent's icon background.
                                classifyVH.addClassify(requireActivity(), bookId, classifyTypeName, showData, selectParentClassifyData!!.id, selectParentClassifyData!!.iconBackground)
                            } else if (registerTypeName == RegisterType.INCOME.getTypeName() || registerTypeName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName() || registerTypeName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.getTypeName()) {//添加一级分类
                                // A top-level add uses an empty parent id. parentData is non-empty
                                // here, because the parent observer appended 添加 for these types.
                                classifyVH.addClassify(requireActivity(), bookId, classifyTypeName, showData, "", parentData.get(0).iconBackground)
                            }
                        } else {
                            //显示选中
                            selectPosition = position
                            adapter?.notifyDataSetChanged()
                            if (isChildClassify) {
                                selectChildClassifyData = showData.get(position)
                            } else {
                                selectParentClassifyData = showData.get(position)
                            }
                        }
                    }

                }
            }

        })

        // A long press opens the parent classification screen for the consume classify type and
        // the edit screen otherwise, always for the current book.
        adapter?.setOnItemLongClick(object : IWrapperAdapterListener.OnItemLongClick {
            override fun longClick(view: View?, holder: WrapperViewHolder?, position: Int, data: Any?) {
                if (classifyTypeName == ClassifyType.CONSUME.getType()) {
                    ShowParentClassifyActivity.startUI(requireActivity(), AccountBookManager.getCurrentBook().id, classifyTypeName, registerTypeName ?: "")
                } else {
                    EditClassifyActivity.startUI(requireActivity(), AccountBookManager.getCurrentBook().id, classifyTypeName, registerTypeName ?: "")
                }

            }

        })

    }

    fun saveCallback() {
        //回到顶部
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
    }

    /**
     * Only stores the record. It takes effect the next time parent data is delivered.
     */
    fun setEditData(registerTable: RegisterTable?) {
        this.registerTable = registerTable

    }

    /**
     * Returns null for any register type other than income, expenditure, 应收 and 应付.
     */
    fun getSelectClassify(): ClassifyTable? {

        return if (registerTypeName == RegisterType.INCOME.getTypeName() || registerTypeName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.getTypeName() || registerTypeName == AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.getTypeName()) {//收入记录
            selectParentClassifyData
        } else if (registerTypeName == RegisterType.EXPENDITURE.getTypeName()) {//支出记录
            selectChildClassifyData
        } else {
            null
        }

    }

    /**
     * Shows the cached parentData at once, then requests fresh parents. The observer then rebuilds
     * the lists again.
     */
    fun showParentClassify() {
        isChildClassify = false
        showData.clear()
        childData.clear()

        selectParentClassifyData = null

        showData.addAll(parentData)
        adapter?.notifyDataSetChanged()

        classifyVH.getParentClassify(bookId, classifyTypeName)
    }

    /**
     * Must be called before onViewCreated, because classifyTypeName is lateinit.
     */
    fun setType(registerType: String, classifyType: String) {
        registerTypeName = registerType
        classifyTypeName = classifyType
    }

    /**
     * Tints the accountbook_select_yellow vector drawable with the given colour at the chosen
     * alpha and sets it as the view's background.
     */
    private fun setClassifyIconColor(@ColorInt color: Int, view: View, alpha: Boolean) {
        val vectorDrawable = VectorDrawableCompat.create(resources, R.drawable.accountbook_select_yellow, requireContext().theme)
        val tintColor = Color.parseColor("#" + intToHexColor(color, alpha)) // 解析颜色值
        // 设置图标的颜色
        vectorDrawable?.let {
            it.setTint(tintColor)
            view.background = it
        }


    }

    /**
     * 转换为带透明度前缀的十六进制颜色字符串
     */
    private fun intToHexColor(number: Int, alpha: Boolean = true): String {
        // Left-pads the hex digits to six, then prefixes an alpha of "dd" when alpha is true and
        // "66" when it is false. For example, 65280 gives "ff00", which is padded with "00" to
        // produce "dd00ff00".
        var hexString = Integer.toHexString(number)
        var padding = ""

        // 补齐长度为 6 的十六进制颜色值
        val length = 6
        val current = hexString.length
        // The range is empty when the hex string already has six or more digits, so no padding is
        // added.
        for (i in current + 1..length) {
            padding = "0$padding"
        }
        if (!alpha) {
            padding = "66" + padding
        } else {
            padding = "dd" + padding
        }

        return "$padding" + hexString
    }

}
