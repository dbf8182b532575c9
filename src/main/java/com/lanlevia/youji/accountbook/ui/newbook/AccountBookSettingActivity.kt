/*
 * Shows a book's settings screen with rows for its name, budget and secret key, and each row opens
 * its own editing activity with the book id passed as "book_id". onCreate reads the id from the
 * launching intent. onResume then asks AccountBookDetailVH to load that book. The observer
 * registered in setListener copies the name and budget into fields and redraws the rows through
 * setData. Because the reload runs on every resume, changes saved in the child activities appear
 * when the user comes back. A separate observer on HomeBookVH's delete result shows a success
 * toast and opens HomeAccountBookActivity.
 */
package com.lanlevia.youji.accountbook.ui.newbook

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.table.BookTable
import com.lanlevia.youji.accountbook.ui.AccountBookItemIndicateViewB4
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.util.AccountBookSharedSetting
import com.lanlevia.youji.accountbook.vh.AccountBookDetailVH
import com.lanlevia.youji.accountbook.vh.HomeBookVH
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.dialog.alert.AlertHintDialog
import com.lanlevia.youji.common.util.DecimalUtil
import com.lanlevia.youji.mediator.account.AccountMethodService
import com.lanlevia.youji.mediator.util.MediatorServiceFactory

class AccountBookSettingActivity : AccountbookDsb4BaseNavbarActivity() {
    private lateinit var bookId: String
    private lateinit var accountBookDetailVH: AccountBookDetailVH
    private lateinit var personage: AccountBookItemIndicateViewB4
    private lateinit var budget: AccountBookItemIndicateViewB4

    private lateinit var homeBookVH: HomeBookVH

    /**
     * Filled only by the book observer and forwarded to the name editor as "book_id_name".
     */
    private lateinit var bookName: String
    /**
     * Budget in cents exactly as read from BookTable; it is passed unconverted to the budget
     * editor, which does its own division by 100.
     */
    private var bookBudget = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_activity_setting)
        personage = findViewById(R.id.personage)
        budget = findViewById(R.id.budget)
        homeBookVH = ViewModelProvider(this).get(HomeBookVH::class.java)
        accountBookDetailVH = ViewModelProvider(this).get(AccountBookDetailVH::class.java)
        // orEmpty turns a missing extra into an empty string rather than a null.
        bookId = intent?.getStringExtra("book_id").orEmpty()
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here means a name or budget saved in a child activity is shown on return; the
        // result arrives through the observer set up in setListener.
        accountBookDetailVH.getBook(bookId)
    }
    /**
     * Redraws the rows from the cached fields; for example, a budget of 150000 cents is shown as
     * 1500 through DecimalUtil.divide.
     */
    private fun setData() {
        setNavTitle("账本设置")
        personage.setContent(bookName)
        // budget is stored in cents
        budget.setContent(DecimalUtil.divide(bookBudget,100))
        // The key is stored in AccountBookSharedSetting under a per-book name made by prefixing
        // the book id. Only whether it exists picks the row's label, and the value itself is never
        // shown here.
        val secretKey=AccountBookSharedSetting.getString("SECRET_KEY_"+bookId)
        if (secretKey.isNullOrEmpty()){
            findViewById<AccountBookItemIndicateViewB4>(R.id.btnSecretKey).setContent("点击设置")
        }else{
            findViewById<AccountBookItemIndicateViewB4>(R.id.btnSecretKey).setContent("点击查看")
        }
    }

    private fun setListener() {
        setNavMenu("删除") { homeBookVH.deleteBook(this, bookId) }
        accountBookDetailVH.bookLiveData.observe(this, object : Observer<BookTable> {
            // Each emitted BookTable overwrites both fields before setData runs, so the rows
            // always match the latest load.
            override fun onChanged(book: BookTable) {
                bookName=book.name
                bookBudget=book.budget
                setData()
            }
        })
        personage.setOnClickListener {
            val intent = Intent(this, AccountBookSettingNameActivity::class.java)
            intent.putExtra("book_id", bookId)
            intent.putExtra("book_id_name", bookName)
            startActivity(intent)
        }
        budget.setOnClickListener {
            val intent = Intent(this, AccountBookSettingBudgetActivity::class.java)
            intent.putExtra("book_id", bookId)
            // Sends the raw cent value, which AccountBookSettingBudgetActivity converts back to
            // whole units for editing.
            intent.putExtra("book_id_budget", bookBudget)
            startActivity(intent)
        }
        findViewById<AccountBookItemIndicateViewB4>(R.id.btnSecretKey).setOnClickListener {
            val intent = Intent(this, AccountBookSettingSecretKeyActivity::class.java)
            intent.putExtra("book_id", bookId)
            startActivity(intent)
        }
        homeBookVH.delelteLiveData.observe(this, object : Observer<Boolean> {
            // The emitted Boolean is ignored, so any emission counts as a successful delete and
            // leads to the home book screen.
            override fun onChanged(t: Boolean) {
                BizToastUtil.showAsSuccess("删除成功")
                val intent = Intent(this@AccountBookSettingActivity, HomeAccountBookActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * Offers login when deleting without an account. A positive click opens login only if the
     * mediator returns an AccountMethodService, and the dialog is dismissed either way.
     */
    private fun showLoginPage() {
        AlertHintDialog(this)
            .setTitle("提示")
            .setContent("无账号登录不能删除账本？")
            .setNegativeText("取消").setPositiveText("确定")
            .setAlertHintListener(object :
                AlertHintDialog.AlertHintDialogPositiveListener {
                override fun onAlertHintDialogPositiveClick(dialog: Dialog) {
                    val service = MediatorServiceFactory.getInstance()
                        .get(AccountMethodService::class.java)
                    if (service != null) {
                        service.showLogin(this@AccountBookSettingActivity)
                    }
                    dialog.dismiss()
                }
            })
            .show()
    }
}
