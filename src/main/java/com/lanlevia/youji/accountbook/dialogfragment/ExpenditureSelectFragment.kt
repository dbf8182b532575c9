/*
 * Lets the user pick expenditure categories inside a dialog that wraps this fragment. Assigning
 * `data` groups the flat category list into rows in `showData`: each root entry is paired with its
 * children. `setListener` then builds a one-column list of rows, and each row holds a three-column
 * grid of child entries. Selection is stored in the `isSelect` flag of the shared `IClassify`
 * objects, so every toggle changes the same objects that `getResultData` later filters. The dialog
 * is supplied through `dialogCarterSucceedCallback`, and `data` is expected to be assigned before
 * the view is created, because `showData` goes to the adapter only once.
 */
package com.lanlevia.youji.accountbook.dialogfragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.ClassifyImpl
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.dialog.FragmentDialogWrapper
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.HorizontalDividerItemDecoration
import com.lanlevia.youji.mediator.accountbook.data.IClassify

class ExpenditureSelectFragment : BaseFragment(), FragmentDialogWrapper.DialogCarterSucceedListener {

    private lateinit var rootView: View
    /**
     * Stays null until the wrapper calls `dialogCarterSucceedCallback`, so cancel and confirm do
     * nothing before then.
     */
    private var dialog: FragmentDialogWrapper? = null

    /**
     * Assigned partway through `setListener`; the select-all and clear handlers read it only when
     * clicked, which is after that assignment.
     */
    lateinit var adapter: WrapperAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView =
            inflater.inflate(R.layout.accountbook_fragment_expenditure_select, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener()
    }

    /**
     * One list row: a root category and the entries whose `parentId` equals its `id`.
     */
    class ExpenditureData {
        var parentData: IClassify = ClassifyImpl()
        var childData: List<IClassify> = ArrayList()
    }

    private fun setListener() {
        requireView().findViewById<AppCompatTextView>(R.id.cancelView)
            .setOnClickListener {
                dialog?.dismiss()
            }

        requireView().findViewById<AppCompatTextView>(R.id.confirmView)
            .setOnClickListener {
                dialog?.setResultData()
                dialog?.dismiss()
            }
        requireView().findViewById<AppCompatTextView>(R.id.allSelectView)
            .setOnClickListener {
                // Marks every entry, roots and children alike; the child grids rebind from the
                // same objects when the outer adapter refreshes.
                data.forEach {
                    it.isSelect = true
                }
                adapter.notifyDataSetChanged()
            }
        requireView().findViewById<AppCompatTextView>(R.id.cancelSelectView)
            .setOnClickListener {
                data.forEach {
                    it.isSelect = false
                }
                adapter.notifyDataSetChanged()
            }

        adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, any: Any?) {
                if (any is ExpenditureData) {
                    val classParentView = holder?.getView(R.id.classParentView) as TextView?
                    val childRecyclerView = holder?.getView(R.id.childRecyclerView) as RecyclerView?
                    classParentView?.text = any.parentData.name
                    classParentView?.isSelected = any.parentData.isSelect
                    classParentView?.setOnClickListener {
                        // The parent's new state is copied to all its children. For example, an
                        // unselected parent with one of two children selected ends up with itself
                        // and both children selected. Toggling a child never changes its parent.
                        any.parentData.isSelect = !any.parentData.isSelect
                        any.childData.forEach {
                            it.isSelect = any.parentData.isSelect
                        }
                        adapter.notifyDataSetChanged()
                    }

                    // Each bind builds a new child adapter, so a recycled row never shows another
                    // row's children.
                    val childAdapter: WrapperAdapter = getChildAdapter()
                    childAdapter.addHolder(R.layout.accountbook_item_select_type_expenditure, any.childData)
                    childRecyclerView?.layoutManager = GridLayoutManager(requireContext(), 3)
                    childRecyclerView?.adapter = childAdapter
                    childAdapter.notifyDataSetChanged()
                }
            }

            fun getChildAdapter(): WrapperAdapter {
                return object : WrapperAdapter(requireContext()) {
                    override fun setItemData(holder: WrapperViewHolder?, any: Any?) {
                        if (any is IClassify) {
                            val classifyName = holder?.getView(R.id.classifyName) as TextView?
                            classifyName?.text = any.name
                            classifyName?.isSelected = any.isSelect
                            classifyName?.setOnClickListener {
                                any.isSelect = !any.isSelect
                                // Refreshes only this grid; the parent label is left as it is.
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
        // The row layout must contain `classParentView` and `childRecyclerView`, which
        // `setItemData` looks up.
        adapter.addHolder(R.layout.accountbook_itme_filtration_select, showData)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(requireContext(), 1)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter


        //分割线配置
        val decorationH = HorizontalDividerItemDecoration.Builder(requireContext())
            .colorResId(R.color.trans)
            .size(10)
            .build()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decorationH)

        adapter.notifyDataSetChanged()
    }

    var showData = ArrayList<ExpenditureData>()

    var data = ArrayList<IClassify>()
        set(value) {
            field = value
            ExpenditureData()
            // Given A (`id` "1", empty `parentId`) and B and C (`parentId` "1"), this adds one
            // row, A with [B, C]. An entry whose `parentId` matches no root appears in no row.
            // `showData` is never cleared, so each assignment appends its rows to the existing
            // ones.
            data.forEach {
                if (TextUtils.isEmpty(it.parentId)) {
                    var expenditureData = ExpenditureData()
                    expenditureData.parentData = it
                    expenditureData.childData = geChildData(it.id)
                    showData.add(expenditureData)
                }
            }
        }

    /**
     * Reads the field just assigned and scans the whole list once for each root.
     */
    private fun geChildData(parentId: String): List<IClassify> {
        return data.filter {
            it.parentId == parentId
        }
    }

    override fun dialogCarterSucceedCallback(dialog: FragmentDialogWrapper) {
        this.dialog = dialog
    }

    /**
     * Filters the flat list, so the result holds selected roots and selected children together, in
     * their original order.
     */
    override fun getResultData(): Any {
        return data.filter {
            it.isSelect
        }
    }
}
