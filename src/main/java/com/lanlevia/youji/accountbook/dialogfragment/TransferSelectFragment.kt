/*
 * Offers the same pick-several grid as the income picker, but it inflates the transfer layout.
 * Each cell stands for one IClassify, and a tap flips that entry's isSelect. The all and none
 * buttons set the flag on every entry in data. The fragment holds the FragmentDialogWrapper it is
 * handed so that cancel and confirm can close it, and confirm first asks the wrapper to collect
 * the result. The result is the filtered list of selected entries.
 */
package com.lanlevia.youji.accountbook.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.common.BaseFragment
import com.lanlevia.youji.common.dialog.FragmentDialogWrapper
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.HorizontalDividerItemDecoration
import com.lanlevia.youji.mediator.accountbook.data.IClassify

class TransferSelectFragment : BaseFragment(), FragmentDialogWrapper.DialogCarterSucceedListener {

    lateinit var adapter: WrapperAdapter
    private lateinit var rootView: View
    private var dialog: FragmentDialogWrapper? = null
    var data = ArrayList<IClassify>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent, root layout params in the XML are not applied.
        rootView = inflater.inflate(R.layout.accountbook_fragment_transfer_select, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built inside setListener, so it exists only after this call.
        setListener()
    }

    private fun setListener() {
        //取消
        view!!.findViewById<AppCompatTextView>(R.id.cancelView).setOnClickListener {
            // This does nothing if the wrapper has not yet been handed over through the callback.
            dialog?.dismiss()
        }
        //确定
        view!!.findViewById<AppCompatTextView>(R.id.confirmView).setOnClickListener {
            dialog?.setResultData()
            // setResultData must run before dismiss, so the result is taken while the wrapper is
            // open.
            dialog?.dismiss()
        }
        //全选
        view!!.findViewById<AppCompatTextView>(R.id.allSelectView).setOnClickListener {
            data.forEach {
                it.isSelect = true
            }
            // Every cell must be rebound, because the flag is only copied to the view during
            // binding.
            adapter.notifyDataSetChanged()
        }
        //全取消
        view!!.findViewById<AppCompatTextView>(R.id.cancelSelectView).setOnClickListener {
            data.forEach {
                it.isSelect = false
            }
            adapter.notifyDataSetChanged()
        }
        adapter = object : WrapperAdapter(requireContext()) {
            override fun setItemData(holder: WrapperViewHolder?, any: Any?) {
                if (any is IClassify) {
                    holder?.getView<TextView>(R.id.classifyName)?.run {
                        text = any.name
                        isSelected = any.isSelect
                        setOnClickListener {
                            // Only this entry changes, but the whole grid is refreshed to show it.
                            any.isSelect = !any.isSelect
                            this@TransferSelectFragment.adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        // Cells are bound from the entries in data, which must be filled by the caller before the
        // view is created.
        adapter.addHolder(R.layout.accountbook_item_select_type, data)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(requireContext(), 3)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val decorationH = HorizontalDividerItemDecoration.Builder(requireContext())
            .colorResId(R.color.trans)
            .size(30)
            .build()
        // The decoration adds spacing of size 30 between rows, drawn with the trans colour
        // resource.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decorationH)
        adapter.notifyDataSetChanged()
    }

    override fun dialogCarterSucceedCallback(dialog: FragmentDialogWrapper) {
        // The wrapper is kept for the cancel and confirm buttons.
        this.dialog = dialog
    }

    override fun getResultData(): Any {
        // Unselected entries are dropped, so if none are selected the result is an empty list.
        return data.filter {
            it.isSelect
        }
    }
}
