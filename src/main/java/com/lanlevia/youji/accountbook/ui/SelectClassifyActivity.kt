/*
 * Shows a list of classify items for one book and hands the user's pick back through a shared
 * LiveData instead of an activity result. startUI puts the book id, type, name and request code
 * into the intent. onCreate binds the views and links the ClassifySelectVH view model to this
 * activity. setData then reads the extras, wires the top bar and asks the view model for the list,
 * and setAdapter binds listData to the RecyclerView. A row tap posts a ClassifySelectResult tagged
 * with the request code and finishes. A back press does the same with no item, but only when
 * isAddClassify is set.
 */
package com.lanlevia.youji.accountbook.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.ClassifyItemData
import com.lanlevia.youji.accountbook.data.ClassifySelectResult
import com.lanlevia.youji.accountbook.vh.ClassifySelectVH
import com.lanlevia.youji.business_common.widget.TopView
import com.lanlevia.youji.common.BaseActivity
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.HorizontalDividerItemDecoration
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType

class SelectClassifyActivity: BaseActivity() {
    private lateinit var topView: TopView

    /**
     * Created in setAdapter, which registers listData through addHolder, so the rows come from
     * that same list.
     */
    lateinit var adapter: WrapperAdapter

    private lateinit var list: RecyclerView
    private lateinit var vh : ClassifySelectVH

    val listData = arrayListOf<ClassifyItemData>()

    private var bookId = ""
    private var classifyType = ""
    private var classifyName = ""

    /**
     * Copied into every posted result; when true, a back press also posts a result.
     */
    var isAddClassify = false

    /**
     * Echoed back in each result so an observer can tell which caller the selection belongs to.
     */
    private var requestCode = 0

    companion object{
        /**
         * Shared by every instance and observer and keeps its last value; postValue delivers it on
         * the main thread, so it may arrive after finish.
         */
        val liveDataSelectClassify = MutableLiveData<ClassifySelectResult>()

        /**
         * Uses startActivity, not startActivityForResult, so requestCode travels only inside the
         * LiveData result.
         */
        fun startUI(activity: Activity,bookId: String,classifyType: String,classifyName: String,requestCode: Int){
            val intent = Intent(activity, SelectClassifyActivity::class.java)
            intent.putExtra("book_id",bookId)
            intent.putExtra("classify_type",classifyType)
            intent.putExtra("classify_type_name",classifyName)
            intent.putExtra("request_code",requestCode)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountbook_activity_classify_select)

        list = findViewById(R.id.recyclerView)
        topView = findViewById(R.id.topView)

        vh = ViewModelProvider(this)[ClassifySelectVH::class.java]
        // Links the view model to this screen before setData, because setData and the add button
        // call into vh.
        vh.view = this
        setData()
        setAdapter()
    }

    private fun setData(){
        bookId = intent.getStringExtra("book_id")!!
        classifyType = intent.getStringExtra("classify_type") ?: ""
        classifyName = intent.getStringExtra("classify_type_name") ?: ""
        // Passing the field as the default keeps 0 when the extra is absent.
        requestCode = intent.getIntExtra("request_code",requestCode)
        topView.setTitle("$classifyName - 分类选择")

        val addView = findViewById<View>(R.id.addView)
        if(classifyType == ClassifyType.REGISTER.type){
            //不需要添加分类
            addView.visibility = View.GONE
        }

        // A missing book id or type closes the screen.
        if(TextUtils.isEmpty(bookId)|| classifyType.isEmpty()){
            finish()
        }

        topView.setRightText("添加")
        topView.setTopViewRightListener(object : TopView.TopViewRightListener{
            override fun topViewRightClickCallback() {
                vh.showAddClassify(this@SelectClassifyActivity,bookId,classifyType)
            }
        })

        topView.setTopViewBackListener(object : TopView.TopViewBackListener{
            override fun topViewBackClickCallback() {
                if(isAddClassify){
                    // The item is null here, so observers still learn of isAddClassify without a
                    // selected row.
                    val result = ClassifySelectResult(null,requestCode,isAddClassify)
                    liveDataSelectClassify.postValue(result)
                }
                finish()
            }
        })

        vh.getListData(bookId,classifyType)
    }

    private fun setAdapter(){
        adapter = object : WrapperAdapter(this){
            override fun setItemData(holder: WrapperViewHolder, any: Any) {
                if(any is ClassifyItemData){
                    holder.setText(R.id.classifyName,any.name)
                }
            }

            override fun onBindViewHolder(holder: WrapperViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // Refreshed on every bind, so the tag always holds the row's current position.
                holder.itemView.tag = position
            }
        }
        adapter.addHolder(R.layout.accountbook_item_select_classify,listData)
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)
        val decorationH = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.color_bbbbbb)
            .size(1)
            .showLastDivider()
            .build()
        list.addItemDecoration(decorationH)

        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick{
            override fun click(view: View?, holder: WrapperViewHolder?, position: Int, data: Any?) {
                // The cast holds because listData, the only source registered with addHolder,
                // contains only ClassifyItemData.
                val classifyItemData = data as ClassifyItemData
                val result = ClassifySelectResult(classifyItemData,requestCode,isAddClassify)
                liveDataSelectClassify.postValue(result)
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
