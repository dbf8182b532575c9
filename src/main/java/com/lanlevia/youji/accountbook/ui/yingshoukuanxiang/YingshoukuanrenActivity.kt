/*
 * Lists payees as editable classify entries and returns the tapped one's classifyId to the caller.
 * The YingshoukuanrenVH view model, bound through setView, handles adding, deleting and loading
 * entries. The activity builds the adapter over listData before asking the view model to load, so
 * the list exists when data arrives.
 */
package com.lanlevia.youji.accountbook.ui.yingshoukuanxiang

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.ClassifyItemData
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.HorizontalDividerItemDecoration

class YingshoukuanrenActivity : AccountbookDsb4BaseNavbarActivity() {

    private lateinit var list: RecyclerView
    private lateinit var vh: YingshoukuanrenVH
    lateinit var adapter: WrapperAdapter
    /**
     * The list handed to the adapter in addHolder; rows are bound from it in setItemData.
     */
    val listData = ArrayList<ClassifyItemData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_activity_classify_edit)

        list = findViewById(R.id.recyclerView)
        vh = ViewModelProvider(this).get(YingshoukuanrenVH::class.java)
        vh.setView(this)
        setData()
        setListener()
        setAdapter()
        // Called last, after the adapter is attached to the RecyclerView.
        vh.getListData()

    }

    private fun setListener() {

    }

    private fun setData() {

        setNavTitle("应收款人")

        setNavMenu("添加") {
            vh.showAddClassify(this)
        }
    }

    private fun setAdapter() {
        adapter = object : WrapperAdapter(this@YingshoukuanrenActivity) {
            override fun onBindViewHolder(holder: WrapperViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // Each bind stores the row position in the item view's tag.
                holder.itemView.tag = position
            }

            // Items that are not ClassifyItemData are skipped by the safe cast, leaving the row
            // unbound.
            override fun setItemData(holder: WrapperViewHolder, any: Any) {
                (any as? ClassifyItemData)?.let { item ->
                    val deleteView = holder.getView<View>(R.id.deleteView)
                    holder.setText(R.id.classifyName, item.name)
                    // Default entries hide their delete button, so they cannot be removed from
                    // this screen.
                    deleteView.visibility = if (item.defaultClassify) View.GONE else View.VISIBLE
                    deleteView.setOnClickListener {
                        vh.delete(this@YingshoukuanrenActivity, item.classifyId)
                    }

                    holder.itemView.setOnClickListener {
                        // Sends result code 0 with the classifyId stored through
                        // IntentValueManager, so callers read the choice from the returned data.
                        this@YingshoukuanrenActivity.setResult(0, Intent().apply {
                            IntentValueManager.putValue(this, item.classifyId)
                        })
                        finish()
                    }
                }

            }

        }
        adapter.addHolder(
            R.layout.accountbook_item_edit_classify,
            listData
        )
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)
        // Draws a 1-size divider with 40 margin on the left only, also after the last row.
        val decorationH = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.accountbook_base_n3)
            .size(1)
            .margin(40, 0)
            .showLastDivider()
            .build()
        list.addItemDecoration(decorationH)
    }
}
