/*
 * Loads and edits one account book for an activity. Each method runs its database work on
 * ThreadPool.networkPool. Results go out through separate LiveData fields: the classify list, the
 * book row, the income and expenditure totals, and name-edit success. Budget edits post nothing
 * back.
 */
package com.lanlevia.youji.accountbook.vh

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.data.ClassifyData
import com.lanlevia.youji.accountbook.data.TotalMoney
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.BookTable
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.mediator.accountbook.type.RegisterType

class AccountBookDetailVH : BaseViewHelper<AppCompatActivity>() {


    var bookListLiveData: MutableLiveData<ArrayList<ClassifyData>> = MutableLiveData()

    var bookLiveData: MutableLiveData<BookTable> = MutableLiveData()
    var totalMoneyLiveData: MutableLiveData<TotalMoney> = MutableLiveData()

    /**
     * The lock covers only submitting the task, so queries from several calls can still run at the
     * same time on the pool.
     */
    @Synchronized
    fun getAccountBooksClassify(bookId: String) {
        ThreadPool.networkPool.execute {
            val list = DBService.queryClassify(bookId)

            // A null or empty result posts nothing, so observers keep the previous list.
            if (list.isNullOrEmpty()) {
                return@execute
            }
            bookListLiveData.postValue(list)
        }
    }

    fun getBook(bookId: String) {
        ThreadPool.networkPool.execute {
            val data = DBService.getSingleBook(bookId)

            UiTask.post { bookLiveData.postValue(data) }
        }
    }

    var editNameLiveData: MutableLiveData<Boolean> = MutableLiveData()


    fun editBookName(bookId: String, bookName: String?) {
        // Trimming happens first, so a name of only spaces counts as empty and the length limit
        // applies to the trimmed text.
        val name: String? = bookName?.trim()
        if (name.isNullOrEmpty()) {
            BizToastUtil.showAsError("账本名称不能为空")
            return
        }
        if (name.contains("\n")) {
            BizToastUtil.showAsError("名称不能有换行")
            return
        }
        // Length counts UTF-16 chars, so 20 Chinese characters pass and 21 fail.
        if (name.length > 20) {
            BizToastUtil.showAsError("名称最多 20 个字条")
            return
        }
        ThreadPool.networkPool.execute {

            // If queryName returns any rows for this name, the rename is refused and the database
            // is left unchanged.
            val bookList = DbManager.database.bookDao().queryName(name)
            if (!bookList.isNullOrEmpty()) {
                UiTask.post { BizToastUtil.showAsError("账本名称已经使用") }
                return@execute
            }
            DBService.updateBookName(bookId, name)

            editNameLiveData.postValue(true)
            // When the renamed book is the current one, setSelectBook is called with its id after
            // the database update.
            if (bookId == AccountBookManager.getCurrentBook().id) {
                AccountBookManager.setSelectBook(bookId)
            }
        }
    }


    fun editBookBudget(bookId: String, budgetMoney: Long) {
        ThreadPool.networkPool.execute {
            DBService.updateBookBudget(bookId, budgetMoney)
        }
    }


    fun getTotalMoney(bookId: String) {
        ThreadPool.networkPool.execute {
            // Income and expenditure are both summed for this book only.
            val benyueshouru: Long = DBService.getSumMoney(bookId, RegisterType.INCOME.typeName)
            val benyuezhichu: Long = DBService.getSumMoney(bookId, RegisterType.EXPENDITURE.typeName)

            // Income is passed first and expenditure second, followed by the book id.
            val data: TotalMoney = TotalMoney(benyueshouru, benyuezhichu, bookId)
            totalMoneyLiveData.postValue(data)

        }
    }


}
