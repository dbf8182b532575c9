/*
 * Shows the list of payable persons for picking, adding and deleting. The YingfukuanrenVH view
 * model is obtained from ViewModelProvider and bound with setView. Only after that are the nav
 * menu and the adapter built around listData, and getListData is called last to load the items.
 * Tapping a row returns that row's classifyId to the caller and closes the screen.
 */
package com.lanlevia.youji.accountbook.ui.yingfukuanxiang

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

class YingfukuanrenActivity : AccountbookDsb4BaseNavbarActivity() {
    private lateinit var list: RecyclerView

    /**
     * Backing list that the adapter renders; it is handed to addHolder by reference.
     */
    val listData = ArrayList<ClassifyItemData>()

    lateinit var adapter: WrapperAdapter

    private lateinit var vh: YingfukuanrenVH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_activity_classify_edit)

        list = findViewById(R.id.recyclerView)
        // The view model is bound before setData and setAdapter, because their click handlers call
        // into vh.
        vh = ViewModelProvider(this).get(YingfukuanrenVH::class.java)
        vh.setView(this)

        setData()
        setListener()
        setAdapter()

        // Called after setAdapter, so the adapter already exists when the list data is requested.
        vh.getListData()
    }

    private fun setListener() {
    }

    private fun setData() {
        setNavTitle("应付款人")
        // The "添加" menu opens the add-classify flow through vh.
        setNavMenu("添加", View.OnClickListener {
            vh.showAddClassify(this)
        })
    }

    private fun setAdapter() {

        adapter = object : WrapperAdapter(this) {
            override fun setItemData(holder: WrapperViewHolder, any: Any) {
                if (any is ClassifyItemData) {
                    val deleteView = holder.getView<View>(R.id.deleteView)
                    holder.setText(R.id.classifyName, any.name)
                    // Default classifies hide the delete button, so only user-added entries can be
                    // removed.
                    deleteView.visibility =
                        if (any.defaultClassify) View.GONE else View.VISIBLE
                    deleteView.setOnClickListener {
                        vh.delete(this@YingfukuanrenActivity, any.classifyId)
                    }
                    holder.itemView.setOnClickListener {
                        // The picked classifyId is packed into the result Intent through
                        // IntentValueManager and sent with RESULT_CANCELED before finish.
                        setResult(RESULT_CANCELED, Intent().apply {
                            IntentValueManager.putValue(this, any.classifyId)
                        })
                        finish()
                    }
                }
            }

            override fun onBindViewHolder(holder: WrapperViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // After the base binding, each row's view tag holds its adapter position.
                holder.itemView.tag = position
            }
        }
        adapter.addHolder(
            R.layout.accountbook_item_edit_classify, listData
        )
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)


        // Draws a 1-size divider in color_30white between rows, with margins of 40 and 0.
        // showLastDivider also draws one under the last row.
        val decorationH = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.color_30white)
            .size(1)
            .margin(40, 0)
            .showLastDivider()
            .build()
        list.addItemDecoration(decorationH)

    }
}
