/*
 * Shows the classify items of one book and classify type, and lets the user add or delete them;
 * wallet items open AddWalletActivity instead. startUI packs the launch values into the intent,
 * and setData reads them back in onCreate. The list is loaded by vh in onResume, so it refreshes
 * each time the screen comes back to the front. vh, bookId and classifyType are public because
 * ClassifyItemMenuListener reads them through the activity.
 */
package com.lanlevia.youji.accountbook.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountbookClassifyType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.ClassifyItemData
import com.lanlevia.youji.accountbook.vh.ClassifyEditVH
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.dialog.alert.AlertListDialog
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.HorizontalDividerItemDecoration
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType

class EditClassifyActivity : AccountbookDsb4BaseNavbarActivity() {
    companion object {
        /**
         * The extra keys here must match the ones setData reads. parentId defaults to "", which is
         * also what setData falls back to when the extra is missing.
         */
        fun startUI(
            activity: Activity,
            bookId: String,
            classifyType: String,
            classifyName: String,
            parentId: String = ""
        ) {
            val intent = Intent(activity, EditClassifyActivity::class.java)
            intent.putExtra("book_id", bookId)
            intent.putExtra("classify_type", classifyType)
            intent.putExtra("classify_type_name", classifyName)
            intent.putExtra("classify_type_parent_id", parentId)
            activity.startActivity(intent)
        }
    }

    private lateinit var list: RecyclerView

    /**
     * Assigned in onCreate before setData and setAdapter, whose click handlers call it.
     */
    lateinit var vh: ClassifyEditVH

    lateinit var adapter: WrapperAdapter

    /**
     * Handed to the adapter through addHolder in setAdapter.
     */
    val listData = arrayListOf<ClassifyItemData>()

    var bookId = ""
    var classifyType = ""
    private var classifyName = ""
    var parentId = ""
    /**
     * setNavContent must run before findViewById, or recyclerView and emtpyTV would not be found.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_activity_classify_edit)
        list = findViewById(R.id.recyclerView)

        // ViewModelProvider scoped to this activity returns the same ClassifyEditVH across
        // configuration changes. setView gives it a reference back to this screen.
        vh = ViewModelProvider(this).get(ClassifyEditVH::class.java)
        vh.setView(this)

        setData()
        setListener()
        setAdapter()
    }


    private fun setListener() {

    }

    private fun setData() {
        // Each missing extra becomes "", so later checks compare strings and never null.
        bookId = intent.getStringExtra("book_id") ?: ""
        classifyType = intent.getStringExtra("classify_type") ?: ""
        classifyName = intent.getStringExtra("classify_type_name") ?: ""
        parentId = intent.getStringExtra("classify_type_parent_id") ?: ""
        setNavTitle(classifyName)
        val empty = findViewById<View>(R.id.emtpyTV)
        // Only the REGISTER type hides the empty view; every other type leaves it as the layout
        // defines it.
        if (classifyType == ClassifyType.REGISTER.type) {
            empty.visibility = View.GONE
        }

        // The add menu appears only for MEMBER, WALLET and the Yingshoukuanren register type. For
        // WALLET it opens AddWalletActivity with no existing item; for the other two it asks vh to
        // show the add dialog.
        if (classifyType == ClassifyType.MEMBER.type
            || classifyType == ClassifyType.WALLET.type
            || classifyType == AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren.type
        ) {
            setNavMenu(
                "添加",
                object : View.OnClickListener {
                    override fun onClick(it: View) {
                        if (classifyType == ClassifyType.WALLET.type)
                            AddWalletActivity.startUI(this@EditClassifyActivity, bookId, classifyType, null, null)
                        else
                            vh.showAddClassify(this@EditClassifyActivity, bookId, classifyType)
                    }
                }
            )
        }

        // finish() does not return from onCreate, so setListener and setAdapter still run with the
        // empty values.
        if (TextUtils.isEmpty(bookId)
            || classifyType.isEmpty()
        ) {
            finish()
        }
    }

    private fun setAdapter() {
        adapter = object : WrapperAdapter(this) {
            /**
             * 设置item数据
             */
            override fun setItemData(holder: WrapperViewHolder, any: Any) {
                // Items that are not ClassifyItemData are left unbound. The delete view is shown
                // only for non-default items. Its click listener is set again on each bind, so it
                // always deletes the item currently in that row.
                if (any is ClassifyItemData) {
                    val delete = holder.getView<View>(R.id.deleteView)
                    holder.setText(R.id.classifyName, any.name)
                    delete.visibility =
                        if (!any.defaultClassify) View.VISIBLE else View.GONE
                    delete.setOnClickListener {
                        vh.delete(this@EditClassifyActivity, any.classifyId, bookId, classifyType)
                    }
                }
            }

            override fun onBindViewHolder(holder: WrapperViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                val v = holder.itemView
                // The row's tag holds the adapter position at bind time.
                v.tag = position
            }
        }
        adapter.addHolder(R.layout.accountbook_item_edit_classify, listData)
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)
        // A 1-size divider in the accountbook_base_n3 colour, with margins of dp2px(20) and 0,
        // also drawn below the last row.
        val decorationH = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.accountbook_base_n3)
            .size(1)
            .margin(
                DensityUtil.dp2px(20), 0
            )
            .showLastDivider()
            .build()
        list.addItemDecoration(decorationH)

        adapter.setOnItemLongClick(object : IWrapperAdapterListener.OnItemLongClick {
            override fun longClick(
                view: View,
                holder: WrapperViewHolder,
                position: Int,
                classifyData: Any
            ) {
                AlertListDialog(this@EditClassifyActivity).setListData(arrayListOf("删除", "编辑", "置顶"))
                    .setAlertListDialogListener(ClassifyItemMenuListener(this@EditClassifyActivity, classifyData as ClassifyItemData)).show()
            }
        })
        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick {
            override fun click(view: View, holder: WrapperViewHolder, position: Int, data: Any?) {
                // Only wallet rows react to a tap. The tapped item is passed to AddWalletActivity
                // through IntentValueManager instead of intent extras.
                if (classifyType == ClassifyType.WALLET.type)
                    this@EditClassifyActivity.startActivity(
                        Intent(
                            this@EditClassifyActivity,
                            AddWalletActivity::class.java
                        ).apply {
                            IntentValueManager.putValue(this, data)
                        })
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so items added or edited in AddWalletActivity appear on return.
        // parentId is "" when startUI was called without one.
        vh.getListData(bookId, classifyType, parentId)
    }


    override fun onDestroy() {
        super.onDestroy()
        AccountBookManager.setSelectBook()
    }
}
