/*
 * showChooseBooks reads the book list off the main thread on the network pool, then passes it to
 * UiTask.post. There the popup is built, filled and shown at the top of the current window, and
 * choosing a book passes its id to AccountBookManager.setSelectBook.
 */
package com.lanlevia.youji.accountbook.control

import android.view.Gravity
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountBookPopupWindow
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.mediator.accountbook.data.IBookData

/**
 * Reached through Router.jump("ftp://com.lanlevia.youji.accountbook/control/AccountBook/...").
 */
object AccountBook {
    /**
     * Shows the book chooser over the current screen; the book chosen becomes the current one.
     */
    @JvmStatic
    fun showChooseBooks(query: String?) {
        ThreadPool.networkPool.execute {
            val books = DBService.queryBookList()
            UiTask.post {
                // If no activity is held by the time the post runs, the loaded list is dropped and
                // nothing is shown.
                val activity = AccountBookManager.activity ?: return@post
                val popup = AccountBookPopupWindow(activity, object : AccountBookPopupWindow.OnItemClickListener {
                    override fun onClick(bookTable: IBookData) {
                        AccountBookManager.setSelectBook(bookTable.id)
                    }
                }, PopupWindow.OnDismissListener { })
                val list = popup.contentView.findViewById<RecyclerView>(R.id.rv_book)
                (list.adapter as WrapperAdapter).addHolder(R.layout.accountbook_item_choose_book, books)
                // The list is filled before showAtLocation, so the popup appears with its rows
                // already bound; the adapter cast throws ClassCastException if rv_book holds
                // another adapter type.
                popup.showAtLocation(activity.window.decorView, Gravity.TOP, 0, 0)
            }
        }
    }
}
