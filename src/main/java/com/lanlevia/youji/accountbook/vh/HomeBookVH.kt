/*
 * Drives the account-book screens. It loads books from DBService on ThreadPool.networkPool, marks
 * the one whose id matches AccountBookManager.currentBook as selected, and publishes the list
 * through bookListLiveData. The create, rename and delete flows check input in dialog callbacks,
 * then query or write the database on the pool. Afterwards they refresh either by calling
 * getAccountBooks again or by posting to delelteLiveData. Per-book totals need getTotalMoney() to
 * fill incomeList and expenditureList first; getTotalMoney(bookId) only reads those cached lists,
 * so before they load it returns zeros.
 */
package com.lanlevia.youji.accountbook.vh

import android.app.Activity
import android.app.Dialog
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.data.BookData
import com.lanlevia.youji.accountbook.data.BookTotalMoney
import com.lanlevia.youji.accountbook.data.TotalMoney
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.ui.newbook.CreateAccountBookActivity
import com.lanlevia.youji.business_common.BizBaseActivity
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.ToastUtil
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.dialog.alert.AlertEditDialog
import com.lanlevia.youji.common.dialog.alert.AlertHintDialog
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

class HomeBookVH : BaseViewHelper<BizBaseActivity>() {

    /**
     * Per-book sums filled in the background by getTotalMoney(); null until that task has run.
     */
    var incomeList: List<BookTotalMoney>? = null
    var expenditureList: List<BookTotalMoney>? = null

    private val accountMethodService = MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)

    /**
     * Receives the book list with selection flags set; nothing is posted when the query returns an
     * empty list, so observers keep their previous value.
     */
    var bookListLiveData = MutableLiveData<ArrayList<BookData>>()

    /**
     * Set to true once a deletion has been written, so observers can reload.
     */
    var delelteLiveData = MutableLiveData<Boolean>()

    /**
     * The lock covers only submitting the task; the query and marking run later on the pool
     * thread, outside it. Example: with the current book id "b2" and books b1 and b2, only b2 gets
     * select = true.
     */
    @Synchronized
    fun getAccountBooks() {
        ThreadPool.networkPool.execute {
            val list = DBService.queryBook()
            if (!list.isNullOrEmpty()) {
                val id = AccountBookManager.currentBook.id
                for (bookData in list) {
                    bookData.select = (id == bookData.bookId)
                }

                bookListLiveData.postValue(list)
            }
        }
    }

    /**
     * Marks items in place, setting select on every item whose bookId equals id and clearing the
     * rest; nothing is posted to bookListLiveData, so callers redraw views themselves.
     */
    fun setCurrentAccountBook(id: String, list: ArrayList<BookData>) {
        for (bookData in list) {
            bookData.select = (id == bookData.bookId)
        }
    }

    /**
     * Returns the first selected item in list order, or null for an empty list or when none is
     * selected.
     */
    fun getSelectAccountBook(list: ArrayList<BookData>): BookData? {
        for (data in list) {
            if (data.select) return data
        }

        return null
    }

    fun createBook(activity: Activity) {
        AlertEditDialog(activity)
            .setTitle("创建账本")
            .setContentHint("输入账本名称")
            .setNegativeText("取消")
            .setPositiveText("确定")
            .setMaxLength(8)
            .setAlertHintListener(object : AlertEditDialog.AlertEditDialogPositiveListener {
                override fun onAlertEditDialogPositiveClick(content: String, dialog: Dialog) {
                    // Trimmed so a name of only spaces is rejected as empty and the duplicate
                    // check ignores surrounding whitespace.
                    val name = content.trim()
                    if (name.isEmpty()) {
                        ToastUtil.show("账本名称不能为空")
                    } else {
                        ThreadPool.networkPool.execute {
                            // Exact-name lookup used as a uniqueness check; a non-empty result
                            // means another book already has this name.
                            val bookList = DbManager.database.bookDao().queryName(name)
                            if (!bookList.isNullOrEmpty()) {
                                UiTask.post { ToastUtil.show("账本名称已经使用") }
                            } else {
                                DBService.createBook(name)
                                // Queues another background task that posts the refreshed list to
                                // bookListLiveData.
                                getAccountBooks()
                                dialog.dismiss()
                            }
                        }
                    }
                }
            })
            .show()
    }

    /**
     * Used by the create screen: shows progress on the host activity v and rejects a duplicate
     * name. Otherwise it stores the book with its budget and type, refreshes the list and finishes
     * the activity on the UI thread.
     */
    fun createBook(name: String, budgetMoney: Long?, type: Int) {
        ThreadPool.networkPool.execute {
            v?.asyncShowProgress("正在创建账本")
            val bookList = DbManager.database.bookDao().queryName(name)

            if (!bookList.isNullOrEmpty()) {
                BizToastUtil.showAsError("账本名称已经使用")
            } else {
                DBService.createBook(name, budgetMoney, type)
                BizToastUtil.showAsSuccess("创建账本成功")
                getAccountBooks()

                UiTask.post { v?.finish() }
            }

            // Reached on both branches, so the progress indicator is hidden whether or not the
            // name was taken.
            v?.asyncHideProgress()
        }
    }

    /**
     * The dialog opens prefilled with the current name and uses the same duplicate check as
     * createBook, so submitting the unchanged name is reported as already used.
     */
    fun editBookName(activity: Activity, bookId: String, bookName: String) {
        AlertEditDialog(activity)
            .setTitle("修改账本名称")
            .setContent(bookName)
            .setNegativeText("取消")
            .setPositiveText("确定")
            .setMaxLength(8)
            .setAlertHintListener(object : AlertEditDialog.AlertEditDialogPositiveListener {
                override fun onAlertEditDialogPositiveClick(content: String, dialog: Dialog) {
                    val name = content.trim()
                    if (name.isEmpty()) {
                        ToastUtil.show("账本名称不能为空")
                    } else {
                        ThreadPool.networkPool.execute {
                            val bookList = DbManager.database.bookDao().queryName(name)
                            if (!bookList.isNullOrEmpty()) {
                                UiTask.post { ToastUtil.show("账本名称已经使用") }
                            } else {
                                DBService.updateBookName(bookId, name)
                                getAccountBooks()
                                dialog.dismiss()
                            }
                        }
                    }
                }
            })
            .show()
    }

    fun deleteBook(activity: Activity, bookId: String) {
        AlertHintDialog(activity)
            .setTitle("提示")
            .setContent("确定删除账本吗？")
            .setNegativeText("取消")
            .setPositiveText("确定")
            .setAlertHintListener(object : AlertHintDialog.AlertHintDialogPositiveListener {
                override fun onAlertHintDialogPositiveClick(dialog: Dialog) {
                    // The book currently selected in AccountBookManager cannot be deleted; the
                    // dialog stays open and a toast is shown.
                    if (bookId == AccountBookManager.currentBook.id) {
                        ToastUtil.show("选中状态不可删除")
                    } else {
                        ThreadPool.networkPool.execute {
                            DBService.deleteBook(bookId)
                            dialog.dismiss()
                            // Observers are signalled here instead of getAccountBooks being called
                            // directly.
                            delelteLiveData.postValue(true)
                        }
                    }
                }
            })
            .show()
    }

    /**
     * Runs on ThreadPool.uiPool. If the account service is absent, isLogin is treated as false and
     * a login prompt is shown. Logged-in users are capped at three books: with 3 rows from
     * queryBook the info toast appears, and with 2 the create activity is started.
     */
    fun goCreateBook() {
        ThreadPool.uiPool.execute {
            val service = MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)
            val isLogin = service?.isLogin() ?: false
            if (!isLogin) {
                UiTask.post(Runnable {
                    v?.apply {
                        AlertHintDialog(this)
                            .setTitle("提示")
                            .setContent("是否登录账号创建账本？")
                            .setNegativeText("取消")
                            .setPositiveText("确定")
                            .setAlertHintListener(object : AlertHintDialog.AlertHintDialogPositiveListener {
                                override fun onAlertHintDialogPositiveClick(dialog: Dialog) {
                                    val accountMethodService = MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)
                                    // this@apply is the host activity v, passed to the login flow.
                                    accountMethodService?.showLogin(this@apply)
                                    dialog.dismiss()
                                }
                            }).show()
                    }
                })
            } else {
                val bookList = DBService.queryBook()
                if (bookList.size >= 3) {
                    BizToastUtil.showAsInfo("你的账本数量已到上限")
                } else {
                    v?.apply {
                        val intent = Intent(v, CreateAccountBookActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Loads both per-book sums in the background; getTotalMoney(bookId) sees them only after this
     * task completes.
     */
    fun getTotalMoney() {
        ThreadPool.networkPool.execute {
            incomeList = DBService.getSumMoneyList(RegisterType.INCOME.typeName)
            expenditureList = DBService.getSumMoneyList(RegisterType.EXPENDITURE.typeName)
        }
    }

    /**
     * Scans each cached list linearly. If a bookId appears more than once, the last match wins; a
     * missing book or an unloaded list gives 0. Example: incomeList holds (b1, 500) and
     * expenditureList has no b1, which gives TotalMoney(500, 0, "b1").
     */
    fun getTotalMoney(bookId: String): TotalMoney {
        var income = 0L
        var expenditure = 0L

        incomeList?.let { list ->
            for (bookTotal in list) {
                if (bookTotal.bookId == bookId) {
                    income = bookTotal.moneySum
                }
            }
        }

        expenditureList?.let { list ->
            for (bookTotal in list) {
                if (bookTotal.bookId == bookId) {
                    expenditure = bookTotal.moneySum
                }
            }
        }

        return TotalMoney(income, expenditure, bookId)
    }
}
