/*
 * Edits a book's name. The current name arrives as an extra and fills an EditText capped at 15
 * characters. Saving sends the book id and the typed text to AccountBookDetailVH.editBookName. The
 * screen stays open until getEditNameLiveData emits true, then shows a success toast and finishes.
 */
package com.lanlevia.youji.accountbook.ui.newbook

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.vh.AccountBookDetailVH
import com.lanlevia.youji.business_common.util.BizToastUtil

class AccountBookSettingNameActivity : AccountbookDsb4BaseNavbarActivity() {
    private lateinit var bookId: String
    private lateinit var bookName: String
    private lateinit var accountBookDetailVH: AccountBookDetailVH
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_activity_setting_name)
        accountBookDetailVH = ViewModelProvider(this).get(AccountBookDetailVH::class.java)
        // Missing extras become empty strings, so the field starts blank when no name is passed.
        bookId = intent?.getStringExtra("book_id").orEmpty()
        bookName = intent?.getStringExtra("book_id_name").orEmpty()
        var edtBookName = findViewById<EditText>(R.id.bookNameView)
        val maxLengthFilter = InputFilter.LengthFilter(15)
        edtBookName.filters = arrayOf(maxLengthFilter)
        setData()
        setListener()
    }

    private fun setData() {
        setNavTitle("设置账本名称")
        setNavMenu("保存", View.OnClickListener {
            // Sends the text exactly as typed, and closing is left to the observer in setListener.
            accountBookDetailVH.editBookName(bookId,findViewById<EditText>(R.id.bookNameView).text.toString())
        })
        findViewById<EditText>(R.id.bookNameView).setText(bookName)
    }

    private fun setListener() {
        accountBookDetailVH.editNameLiveData.observe(this, object : Observer<Boolean> {
            // Only true means the name was changed; on false the screen stays open.
            override fun onChanged(t: Boolean) {
                if (!t) return
                BizToastUtil.showAsSuccess("设置成功")
                finish()
            }
        })
    }
}
