/*
 * Creates an account book of personal or family type from a name and an optional budget, confirmed
 * from the nav menu. onCreate binds the views and obtains HomeBookVH through ViewModelProvider,
 * handing it this activity as its view. It then calls setData, then setListener, and calls
 * getAccountBooks last, so the observer is already registered when the loaded list arrives. The
 * books list exists only to enforce the three-book limit. Creating the book is delegated to
 * homeBookViewModel.createBook.
 */
package com.lanlevia.youji.accountbook.ui.newbook

import android.os.Bundle
import android.text.InputType
import android.view.View

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.BookData
import com.lanlevia.youji.accountbook.vh.HomeBookVH
import com.lanlevia.youji.business_common.BaseNavbarActivity
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.business_common.widget.ItemEditView
import com.lanlevia.youji.common.ToastUtil
import com.lanlevia.youji.common.util.MoneyUtil
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.accountbook.type.BookType
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

import androidx.lifecycle.ViewModelProvider

class CreateAccountBookActivity : BaseNavbarActivity() {
    /**
     * Defaults to personal, which matches hiding the family check mark in onCreate.
     */
    var bookType = BookType.PERSONAGE

    private lateinit var personageParent: View

    private lateinit var familyParent: View

    private lateinit var personageSelect: View

    private lateinit var familySelect: View

    /**
     * Holds the latest emitted book list and stays empty until the first emission. Until then, the
     * limit check below sees a size of 0.
     */
    private val books = ArrayList<BookData>()

    private lateinit var homeBookViewModel: HomeBookVH
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_activity_create)
        personageParent = findViewById(R.id.personageParent)
        familyParent = findViewById(R.id.familyParent)
        personageSelect = findViewById(R.id.personageSelect)
        familySelect = findViewById(R.id.familySelect)
        familySelect.visibility = View.GONE
        // Restricts the budget field to a number keyboard, which the toLong conversion in setData
        // relies on.
        findViewById<ItemEditView>(R.id.bookBudget).setInputType(InputType.TYPE_CLASS_NUMBER)
        homeBookViewModel = ViewModelProvider(this)[HomeBookVH::class.java]
        homeBookViewModel.view = this
        setData()
        setListener()
        homeBookViewModel.getAccountBooks()
    }

    private fun setData() {
        setNavTitle("创建账本")
        setNavMenu("确认创建") {
            // If there is no account service or no id, the value becomes -1, which is treated as
            // not logged in.
            val uId = MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)?.id ?: -1L
            if (uId == -1L) {
                ToastUtil.show("未登录不可创建账本")
            } else if (books.size >= 3) ToastUtil.show("最多创建3个账本")
            else {
                val name = findViewById<ItemEditView>(R.id.bookName).content
                // A name made only of spaces counts as empty. A valid name is still passed on
                // untrimmed.
                if (name.trim().isEmpty()) {
                    BizToastUtil.showAsInfo("账本名称不能为空")
                    return@setNavMenu
                }
                // An empty budget becomes 0. Otherwise the text is parsed as a whole number of
                // yuan, for example "50" becomes 50, and is converted with MoneyUtil.yuanToFen; a
                // number whose fen a Long cannot hold is refused.
                val budget = if (findViewById<ItemEditView>(R.id.bookBudget).content.isEmpty()) 0L
                else MoneyUtil.yuanToFen(findViewById<ItemEditView>(R.id.bookBudget).content.toLongOrNull()
                    ?.takeIf { it <= Long.MAX_VALUE / 100 } ?: return@setNavMenu BizToastUtil.showAsError("预算金额过大"))
                // The type is sent as bookType.code, reflecting whichever option was tapped last.
                homeBookViewModel.createBook(name, budget, bookType.code)
            }
        }
    }

    private fun setListener() {
        // Each emission replaces the list entirely rather than appending to it.
        homeBookViewModel.bookListLiveData.observe(this) {
            books.clear()
            books.addAll(it)
        }
        // Both handlers keep exactly one check mark visible and set bookType to match it.
        personageParent.setOnClickListener {
            familySelect.visibility = View.GONE
            personageSelect.visibility = View.VISIBLE
            bookType = BookType.PERSONAGE
        }
        familyParent.setOnClickListener {
            familySelect.visibility = View.VISIBLE
            personageSelect.visibility = View.GONE
            bookType = BookType.FAMILY
        }
    }


}
