/*
 * Shows a full-width dropdown of account books, puts a check mark on the row whose id matches the
 * account book service's current book, and reports a tapped book to the caller before closing
 * itself. Everything is wired once in the constructor: the layout is inflated, the RecyclerView
 * gets an anonymous adapter, a linear layout manager and vertical dividers, and the caller's
 * dismiss listener is attached.
 */
package com.lanlevia.youji.accountbook

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.CatchLinearLayoutManager
import com.lanlevia.youji.mediator.accountbook.IAccountBookService
import com.lanlevia.youji.mediator.accountbook.data.IBookData
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

class AccountBookPopupWindow(context: Context?, private val onItemClickListener: OnItemClickListener, onDismissListener: PopupWindow.OnDismissListener) :
    PopupWindow(context) {
    interface OnItemClickListener {
        fun onClick(bookTable: IBookData)
    }

    private val accountBookRouterService : IAccountBookService?

    init {
        // Looked up once at construction and nullable, so the current-book comparison below goes
        // through safe calls.
        accountBookRouterService = MediatorServiceFactory.getInstance()[IAccountBookService::class.java]
        contentView = View.inflate(context, R.layout.accounbook_pop_choose, null)
        isOutsideTouchable = true
        isFocusable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(null)
        val list = contentView.findViewById<RecyclerView>(R.id.rv_book)
        // The constructor accepts a nullable context, but this line requires it to be non-null and
        // throws otherwise.
        val adapter = object: WrapperAdapter(context!!) {

            override fun setItemData(holder: WrapperViewHolder?, book: Any?) {
                val data = book as IBookData
                holder?.getView<TextView>(R.id.txt_name)?.text = data.name
                // The current book is read again on every bind, so a rebound row reflects the
                // selection at that moment; GONE keeps unselected rows from reserving the icon's
                // space.
                holder?.getView<ImageView>(R.id.img_choose)?.visibility =
                    if (data.id == accountBookRouterService?.currentBook?.id) View.VISIBLE else View.GONE
            }

        }
        // The caller's listener runs before dismiss, so the dismiss listener fires only after the
        // chosen book has been handled.
        adapter.setOnItemClick { _, _, _, data ->
            onItemClickListener.onClick(data as IBookData)
            dismiss()
        }
        list.adapter = adapter
        list.layoutManager = CatchLinearLayoutManager(context)
        list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        setOnDismissListener(onDismissListener)
    }
}
