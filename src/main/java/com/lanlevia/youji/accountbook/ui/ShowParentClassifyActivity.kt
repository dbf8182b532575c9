/*
 * Shows the classify entries of one account book for one classify type, with each row giving a
 * count, a name and an icon on a tinted background, and opens the edit screen when a row is
 * tapped. onCreate first reads the intent extras in setData, then asks ClassifyVH to load. Only
 * after that does it register the LiveData observer and build the adapter. The observer refills
 * listData, which is the same list handed to the adapter. The add button opens
 * SelectClassifyActivity, and its result reloads the list. onDestroy calls
 * AccountBookManager.setSelectBook.
 */
package com.lanlevia.youji.accountbook.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ResContainer
import com.lanlevia.youji.accountbook.data.ClassifyData
import com.lanlevia.youji.accountbook.vh.ClassifyVH
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.util.DensityUtil
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.HorizontalDividerItemDecoration
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.getClassify

class ShowParentClassifyActivity : AccountbookDsb4BaseNavbarActivity() {

    lateinit var adapter: WrapperAdapter
    /**
     * This exact instance is passed to adapter.addHolder, so items appended by the observer appear
     * after notifyDataSetChanged.
     */
    val listData = arrayListOf<ClassifyData>()

    private lateinit var classifyVH: ClassifyVH
    private lateinit var list: RecyclerView

    private var bookId = ""
    private var classifyType = ""
    private var classifyName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        classifyVH = ViewModelProvider(this)[ClassifyVH::class.java]

        setNavContent(R.layout.accountbook_activity_classify_edit)

        list = findViewById(R.id.recyclerView)

        setData()

        // Depends on setData having already filled bookId and classifyType from the intent extras.
        classifyVH.getAccountBooksClassify(bookId, getClassify(classifyType))

        // The observer can be registered before setAdapter because LiveData delivers only once the
        // activity is started, and by then adapter is initialized.
        setListener()
        setAdapter()
    }

    private fun setListener() {
        classifyVH.bookListLiveData.observe(this, Observer<ArrayList<ClassifyData>> {
            // An empty result is ignored, so the current rows stay as they are; non-empty results
            // replace them.
            if (it.isNotEmpty()) {
                listData.clear()
                listData.addAll(it)
                adapter.notifyDataSetChanged()
            }
        })
        SelectClassifyActivity.liveDataSelectClassify.observe(this) {
            classifyVH.getAccountBooksClassify(bookId, getClassify(classifyType))
        }
    }

    private fun setData() {
        bookId = intent.getStringExtra("book_id") ?: ""
        classifyType = intent.getStringExtra("classify_type") ?: ""
        classifyName = intent.getStringExtra("classify_type_name") ?: ""
        setNavTitle("$classifyName - 分类编辑")

        val add: View = findViewById(R.id.add)
        // For the REGISTER classify type the add button is hidden.
        if (classifyType == ClassifyType.REGISTER.type) {
            add.visibility = View.GONE
        }
        add.setOnClickListener { SelectClassifyActivity.startUI(this, bookId, classifyType, classifyName, 0) }

        // Closes the screen when the book id or classify type extra is missing or empty.
        if (TextUtils.isEmpty(bookId) || classifyType.isEmpty()) {
            finish()
        }

    }

    private fun setAdapter() {
        adapter = object : WrapperAdapter(this) {

            override fun onBindViewHolder(holder: WrapperViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // Stores the adapter position in the row view's tag.
                holder.itemView.tag = position
            }

            override fun setItemData(holder: WrapperViewHolder, any: Any) {
                if (any is ClassifyData) {

                    holder.itemView.findViewById<AppCompatTextView>(R.id.content).apply {
                        text = any.count.toString()
                    }
                    holder.itemView.findViewById<AppCompatTextView>(R.id.name).apply {
                        text = any.name
                    }

                    val parse = Uri.parse(any.iconUri)
                    parse?.let { uri ->
                        holder.itemView.findViewById<AppCompatImageView>(R.id.img)?.let {
                            it.setImageResource(
                                ResContainer.get(ContextProvider.get()).drawable(
                                    uri.toString().replace(
                                        "android.resource://${
                                            ContextProvider.get().packageName
                                        }/", ""
                                    )
                                )
                            )
                        }
                    }

                    // Tints the icon background with iconBackground converted by intToHexColor to
                    // an #AARRGGBB string.
                    holder.itemView.findViewById<AppCompatImageView>(R.id.img)
                        .setBackgroundColor(
                            Color.parseColor(
                                "#${
                                    any.iconBackground.intToHexColor(true)
                                }"
                            )
                        )
                }
            }
        }

        adapter.addHolder(R.layout.accountbook_item_show_parent_classify, listData)

        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)

        // A 1-pixel divider with a 20dp start margin, drawn after the last row as well.
        val decorationH = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.accountbook_base_n3)//分割线颜色
            .size(1)//分割线大小
            .margin(DensityUtil.dp2px(20), 0)
            .showLastDivider()
            .build()
        list.addItemDecoration(decorationH)

        // Tapping a row opens EditClassifyActivity with this book plus the tapped entry's own
        // type, name and id.
        adapter.setOnItemClick(IWrapperAdapterListener.OnItemClick { view, viewHolder, position, data ->
            if (data is ClassifyData) {
                EditClassifyActivity.startUI(
                    this, bookId, data.classifyType, data.name, data.id
                )
            }
        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy of this screen, whatever the data loaded.
        AccountBookManager.setSelectBook()
    }

    // Int 转颜色Code
    private fun Int.intToHexColor(alpha: Boolean = true): String {
        var repair = ""
        val data = Integer.toHexString(this)
        // Pads the hex string to 6 digits. For example, 0xFF00 gives "ff00", count 2 and padding
        // "00". When the hex string is 6 or more digits, count is at most 0 and nothing is added.
        val count = 6 - data.length
        if (count >= 1) {
            for (i in 1..count) {
                repair = "0$repair"
            }
        }
        // The alpha byte is dd when alpha is true (the default) and 66 otherwise, so 0xFF00 with
        // the default becomes "dd00ff00".
        repair = if (!alpha) {
            "66$repair"
        } else {
            "dd$repair"
        }
        return "$repair$data"
    }

    companion object {
        /**
         * The extra keys written here are the same ones setData reads; an empty bookId or
         * classifyType makes the new screen finish.
         */
        fun startUI(
            activity: Activity, bookId: String, classifyType: String, classifyName: String
        ) {
            activity.startActivity(Intent(activity, ShowParentClassifyActivity::class.java).apply {
                putExtra("book_id", bookId)
                putExtra("classify_type", classifyType)
                putExtra("classify_type_name", classifyName)
            })
        }
    }
}
