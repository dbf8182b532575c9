/*
 * Keeps the app-wide account book selection as a singleton. On first access it seeds default data
 * on a background pool and restores the last chosen book, then registers login and logout
 * observers through UiTask. Selecting a book writes it to the database and shared settings,
 * reloads currentBook, and posts to two LiveData streams that screens observe to refresh. A login
 * with server books fetches them behind a loading dialog and lets the user pick one. A login
 * without books moves the local rows to the user's id.
 */
package com.lanlevia.youji.accountbook

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.lanlevia.youji.accountbook.data.BookDetailDataImpl
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.service.AccountBookService
import com.lanlevia.youji.accountbook.util.AccountBookSharedSetting
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.accountbook.data.IBookData
import com.lanlevia.youji.mediator.util.MediatorServiceFactory
import com.xuexiang.xui.widget.dialog.DialogLoader

@SuppressLint("NullSafeMutableLiveData")
object AccountBookManager {
    val service = MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)

    /**
     * Host for the loading and choice dialogs. While it is null, no loading dialog is shown during
     * sync.
     */
    var activity: Activity? = null

    /**
     * Receives ACCOUNT_BOOK_CHANGE each time accountBookChange runs.
     */
    val liveDataAccountBook = MutableLiveData<String>()

    /**
     * observe这个来监听记账刷新事件
     */
    @get:JvmName("liveDataRegisterChangeValue")
    val liveDataRegisterChange = MutableLiveData<Void>()

    /**
     * The JvmName on the property getter frees this JVM name, so this function can exist without a
     * signature clash. The same applies to getCurrentBook.
     */
    fun getLiveDataRegisterChange() = liveDataRegisterChange

    const val ACCOUNT_BOOK_CHANGE = "ACCOUNT_BOOK_CHANGE"

    @get:JvmName("currentBookValue")
    var currentBook = BookDetailDataImpl()

    fun getCurrentBook() = currentBook

    /**
     * Uses the stored CURRENT_BOOK only if that id is still in the list; otherwise it uses the
     * first book. For example, a stored "b9" against ids ["b1","b2"] selects "b1". If the list is
     * empty after seeding, it throws on the pool thread.
     */
    private fun insertDefaultData() {
        ThreadPool.networkPool.execute {
            Log.i("linqiao", "insertDefaultData")
            DBService.insertDefaultData()
            val bookList = DBService.queryBookList()
            val firstBookId = bookList.getOrNull(0)?.id ?: throw NullPointerException()

            var bookId:String? = AccountBookSharedSetting.getString("CURRENT_BOOK", firstBookId)
            val bookIdList = bookList.map { it.id }
            if (!bookIdList.contains(bookId)) {
                bookId = firstBookId
            }

            bookId?.also { id ->
                setSelectBook (id)
            }
        }
    }

    /**
     * Registration is posted through UiTask because observeForever must be called on the main
     * thread.
     */
    init {
        insertDefaultData()
        UiTask.post {
            setListener()
        }
    }

    internal fun setListener() {
        service?.loginSender?.observeForever { data ->
            ThreadPool.networkPool.execute {
                if (data.isBook) {
                    //获取到服务器数据
                    var loadingDialog: Dialog? = null
                    UiTask.post {
                        loadingDialog = activity?.let {
                            BizToastUtil.showLoading(
                                it,
                                "数据同步中..."
                            )
                        }
                    }

                    // These calls run one after another on this pool thread, so the query below
                    // sees whatever they stored.
                    AccountBookService.getBook()
                    AccountBookService.getBookType()
                    AccountBookService.getRegister()

                    val bookList = DBService.queryBookList()
                    UiTask.post {
                        loadingDialog?.dismiss()
                        showSelectBook(bookList)
                    }
                } else {
                    //没有书本 帮用户新建
                    val userId = service!!.id
                    // For books, classifies and registers in turn, rows from getAll(-1, false) get
                    // the logged-in user's id and are written back.
                    val books = DbManager.getDatabase().bookDao().getAll(-1, false)
                    books.forEach { it.userId = userId }
                    DbManager.getDatabase().bookDao().update(books)
                    val classifies = DbManager.getDatabase().classifyDao().getAll(-1, false)
                    classifies.forEach { it.userId = userId }
                    DbManager.getDatabase().classifyDao().update(classifies)
                    val registers = DbManager.getDatabase().registerDao().getAll(-1, false)
                    registers.forEach { it.userId = userId }
                    DbManager.getDatabase().registerDao().update(registers)
                    accountBookChange()

                    Log.i("linqiao", "insertDefaultData")
                    DBService.insertDefaultData()

                }
            }
        }

        // On logout the service is looked up again. An id of -1, or no service, selects the first
        // book, which throws if no books exist.
        service?.logoutSender?.observeForever {
            ThreadPool.networkPool.execute {
                val service =
                    MediatorServiceFactory.getInstance().get(AccountMethodService::class.java)
                val userId = service?.id ?: -1L
                if (userId == -1L) {
                    val bookList = DBService.queryBookList()
                    val firstBookId = bookList.getOrNull(0)?.id ?: throw NullPointerException()
                    setSelectBook(firstBookId)
                }
            }
        }
    }

    /**
     * 登陆后默认显示第一个账本，可以选别的
     */
    internal fun showSelectBook(bookList: ArrayList<IBookData>) {
        // An empty list shows an error and leaves the selection unchanged.
        if (bookList.isEmpty()) {
            BizToastUtil.showAsError("账本查询错误")
        } else {
            // The first book is selected before the dialog opens, so cancelling still leaves index
            // 0 selected. Picking index 2 issues a second setSelectBook with that book's id.
            var selectId: String? = bookList[0].id
            setSelectBook(selectId)
            DialogLoader.getInstance().showSingleChoiceDialog(
                activity,
                "选择账本",
                bookList.map {
                    it.name
                }.toTypedArray(),
                0,
                { _, which ->
                    selectId = bookList[which].id
                    setSelectBook(selectId)
                },
                "确定",
                "取消"
            )
        }
    }

    /**
     * postValue allows calls from pool threads. Posts made close together may be merged, so
     * observers can see only the latest.
     */
    internal fun accountBookChange() {
        currentBook.let {
            liveDataAccountBook.postValue(ACCOUNT_BOOK_CHANGE)
        }
    }

    /**
     * Null or empty ids are ignored. The book is saved and currentBook reloaded before either
     * notification is posted, so observers read the new book.
     */
    fun setSelectBook(bookId: String?) {
        if (!bookId.isNullOrEmpty()) {
            ThreadPool.networkPool.execute {
                DBService.setSelectBook(bookId)
                AccountBookSharedSetting.putString("CURRENT_BOOK", bookId)

                currentBook = DBService.queryCurrentBook(bookId)
                accountBookChange()
                // The Void stream carries no data; the post itself is the refresh signal.
                liveDataRegisterChange.postValue(null)
            }
        }
    }

    /**
     * Re-applies the current id, which reloads the book and notifies observers again.
     */
    fun setSelectBook() {
        setSelectBook(currentBook.id)
    }

    /**
     * Each pairs a chart value with its label.
     */
    data class PieInfo(var value: Float = 0f, var name: String = "")
    data class BarInfo(var value: Float = 0f, var name: String = "")

    class UserAccountInfo{
        //本月支出
        var benyuezhichu = 0L
    }

    class LongModel {
        var value: Long = 0
    }

    class ChartMonthInfo {
        var month = ""

        /** 收入 */
        var shouru = 0L

        /** 支出 */
        var zhichu = 0L
    }

    /**
     * A row starts as count 0, sum 0 and name "---" until filled.
     */
    class HChartBenyuezhichuInfo {
        var count: Int = 0
        var sum: Long = 0L
        var name: String? = "---"
        var consume: String = ""
    }

    class RegisterMoneyBO{
        var id:String? = null
        var value:Long? = null
    }
}
