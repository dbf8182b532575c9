/*
 * Edits a book's budget in whole units while storing it in cents. It reuses the name-setting
 * layout, turning its bookNameView EditText into a numeric field capped at 15 characters and
 * replacing its label and hint. The book id and current budget come from intent extras, and fall
 * back to AccountBookManager.currentBook when absent. Saving checks the text, hands the cent value
 * to AccountBookDetailVH.editBookBudget, and finishes at once without waiting for a result.
 */
package com.lanlevia.youji.accountbook.ui.newbook

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.vh.AccountBookDetailVH
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.util.DecimalUtil

class AccountBookSettingBudgetActivity : AccountbookDsb4BaseNavbarActivity() {
    private lateinit var bookId: String
    private lateinit var accountBookDetailVH: AccountBookDetailVH
    /**
     * A value of -1 means no budget was supplied, and any negative value triggers the fallback to
     * the current book's budget.
     */
    private var bookBudget = -1L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_activity_setting_name)
        accountBookDetailVH = ViewModelProvider(this).get(AccountBookDetailVH::class.java)
        findViewById<EditText>(R.id.bookNameView).inputType = InputType.TYPE_CLASS_NUMBER
        var edtBookName = findViewById<EditText>(R.id.bookNameView)
        val maxLengthFilter = InputFilter.LengthFilter(15)
        edtBookName.filters = arrayOf(maxLengthFilter)
        bookId = intent?.getStringExtra("book_id")?:AccountBookManager.currentBook.id
        // getLongExtra returns the -1 default when the extra is missing, so the fallback below
        // applies, while a real budget of 0 is kept.
        bookBudget = intent?.getLongExtra("book_id_budget",-1)?:-1L
        if (bookBudget<0){
            bookBudget=AccountBookManager.currentBook.budget
        }
        var edtBookBudget = findViewById<EditText>(R.id.bookNameView)
        var budgetMaxLengthFilter = InputFilter.LengthFilter(15)
        edtBookBudget.filters = arrayOf(budgetMaxLengthFilter)
        setData()
        setListener()
    }

    private fun setData() {
        setNavTitle("设置账本预算")
        setNavMenu("保存", View.OnClickListener {
            val txtEdit=findViewById<EditText>(R.id.bookNameView)
            var txtBudget=txtEdit.text.toString()
            if (txtBudget.isEmpty()){
                BizToastUtil.showAsError("请输入预算金额")
            }else{
                // TYPE_CLASS_NUMBER limits input to digits, so toLong parses whole units; for
                // example, "1500" is saved as 150000 cents.
                var budget=txtBudget.toLong()
                // Values above 999999 are rejected, so at most 99999900 cents are stored from this
                // screen.
                if (budget>999999){
                    BizToastUtil.showAsError("预算最大输入 为999999")
                }else{
                    // budget is stored in cents
                    accountBookDetailVH.editBookBudget(bookId,budget*100)
                    BizToastUtil.showAsSuccess("设置成功")
                    finish()
                }
            }
        })
        var bookName = findViewById<TextView>(R.id.txtName)
        bookName.text="预算设置"
        var edtBookName = findViewById<EditText>(R.id.bookNameView)
        edtBookName.hint="输入预算金额"
        // Shows the stored cents as whole units and drops any fraction through toLong, so 150050
        // cents displays as 1500.
        findViewById<EditText>(R.id.bookNameView).setText(DecimalUtil.divide(bookBudget,100).toDouble().toLong().toString())
    }

    private fun setListener() {

    }
}
