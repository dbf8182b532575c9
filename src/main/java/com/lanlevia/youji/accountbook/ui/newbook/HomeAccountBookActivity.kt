/*
 * Shows the user's account books in a list, lets them mark one as the selected book, and opens a
 * book's details on tap. onCreate sets things up in a fixed order: view model, then adapter, then
 * observer. onResume asks the view model to reload the books. Its LiveData then refills the shared
 * books list and refreshes the adapter. Each row takes its name, select flag and type from
 * BookData and its totals from the view model. The selected book id is sent to AccountBookManager
 * on every select tap and again when the activity is destroyed.
 */
package com.lanlevia.youji.accountbook.ui.newbook

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.BookData
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.vh.HomeBookVH
import com.lanlevia.youji.common.dialog.alert.AlertHintDialog
import com.lanlevia.youji.common.xrecyclerview.adapter.IWrapperAdapterListener
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperAdapter
import com.lanlevia.youji.common.xrecyclerview.adapter.WrapperViewHolder
import com.lanlevia.youji.common.xrecyclerview.divider.CatchLinearLayoutManager
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.accountbook.type.BookType
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

class HomeAccountBookActivity : AccountbookDsb4BaseNavbarActivity() {

    /**
     * The adapter is registered on this same instance, so it is always changed in place and never
     * replaced. Click handlers read from it by position.
     */
    val books: ArrayList<BookData> = ArrayList()
    lateinit var adapter: WrapperAdapter
    lateinit var vM: HomeBookVH
    private lateinit var list: RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_view_list)
        list = findViewById(R.id.recyclerView)
        // The view model is scoped to this activity, so it outlives configuration changes such as
        // rotation.
        vM = ViewModelProvider(this)[HomeBookVH::class.java]
        vM.setView(this)
        // setAdapter must run before setListener, because the observer calls notifyDataSetChanged
        // on the lateinit adapter.
        setAdapter()
        setData()
        setListener()
        vM.getTotalMoney()
    }

    private fun setData() {
        setNavTitle("账本")
        setNavMenu("新建") { vM.goCreateBook() }
    }

    private fun showLoginPage() {
        AlertHintDialog(this).setTitle("提示").setContent("是否登录账号创建账本？").setNegativeText("取消").setPositiveText("确定").setAlertHintListener(object: AlertHintDialog.AlertHintDialogPositiveListener{
            override fun onAlertHintDialogPositiveClick(dialog: Dialog) {
                MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)?.showLogin(this@HomeAccountBookActivity)
                dialog.dismiss()
            }

        }).show()
    }

    private fun setListener() {
        // The observer is bound to this activity's lifecycle, so list updates arrive only while
        // the activity is started.
        vM.bookListLiveData.observe(this, object: Observer<ArrayList<BookData>>{
            override fun onChanged(newBooks: ArrayList<BookData>) {
                // Clearing and then adding keeps the same list object that the adapter received in
                // addHolder.
                books.clear()
                books.addAll(newBooks)
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is refreshed when the user comes back from the
        // detail screen.
        vM.getAccountBooks()
    }

    private fun setAdapter() {
        adapter = object : WrapperAdapter(this) {
            override fun setItemData(holder: WrapperViewHolder, any: Any) {
                var title = ""
                if (any is BookData) {
                    title = any.name
                    holder.setText(R.id.title, title)
                    // These zero placeholders are overwritten further down with the totals the
                    // view model returns for this book.
                    holder.setText(R.id.expenditureMoney, "0.00")
                    holder.setText(R.id.incomeMoney, "0.00")
                    val selectView: View = holder.getView(R.id.selectIcon)
                    val picture: View = holder.getView(R.id.picture)
                    selectView.isSelected = any.select
                    selectView.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(view: View) {
                            // The view model updates the select flags inside books. The full
                            // refresh then redraws every row's select icon to match.
                            vM.setCurrentAccountBook(any.bookId, books)
                            AccountBookManager.setSelectBook(vM.getSelectAccountBook(books)?.bookId)
                            adapter.notifyDataSetChanged()
                        }
                    })
                    // The picture is marked selected only for books whose type equals the personal
                    // book type code.
                    picture.isSelected = any.type == BookType.PERSONAGE.code
                    val data = vM.getTotalMoney(any.bookId)
                    holder.setText(R.id.expenditureMoney, data.expenditureMoneyStr)
                    holder.setText(R.id.incomeMoney, data.incomeMoneyStr)
                }
            }

        }
        adapter.addHolder(R.layout.accountbook_item_home_book, books)
        list.adapter = adapter
        list.layoutManager = CatchLinearLayoutManager(this)
        adapter.setOnItemClick(object : IWrapperAdapterListener.OnItemClick {
            override fun click(
                view: View,
                holder: WrapperViewHolder,
                position: Int,
                data: Any?
            ) {
                val intent = Intent(this@HomeAccountBookActivity, AccountBookDetailActivity::class.java)
                // Reads the book from books by its position rather than from the data argument.
                val book: BookData = books.get(position)
                // The "book_id" and "book_id_name" extras carry the tapped book's id and name to
                // AccountBookDetailActivity.
                intent.putExtra("book_id", book.bookId);
                intent.putExtra("book_id_name", book.name)
                startActivity(intent);
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves the current selection one more time when the screen closes. If the view model
        // reports no selected book, a null id is passed.
        AccountBookManager.setSelectBook(vM.getSelectAccountBook(books)?.bookId)
    }

}
