/*
 * Lets the user set a key of at least six characters for one account book, or view a key already
 * set for it. The key is stored in AccountBookSharedSetting under "SECRET_KEY_" followed by the
 * book id. onCreate reads the book id from the intent and calls setData only when the id is
 * non-empty; otherwise it shows an error toast and closes the screen. setData wires the views and
 * decides, from whether a key is already stored, whether the field is editable and confirmable or
 * filled in and locked.
 */
package com.lanlevia.youji.accountbook.ui.newbook

import android.os.Bundle
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.util.AccountBookSharedSetting
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.xuexiang.xui.widget.edittext.verify.VerifyCodeEditText

class AccountBookSettingSecretKeyActivity : AccountbookDsb4BaseNavbarActivity() {
    private lateinit var bookId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_activity_setting_secret)
        // A missing intent and a missing extra both become "", so the empty check below covers
        // both cases.
        bookId = intent?.getStringExtra("book_id") ?: ""
        if (bookId.isEmpty()) {
            BizToastUtil.showAsError("账本id异常，请联系开发者")
            finish()
        } else {
            setData()
        }
    }

    private fun setData() {
        setNavTitle("恢复或设置账本密钥")
        // Tapping the card only echoes the field's current input in a toast. It does not scan or
        // store anything.
        findViewById<CardView>(R.id.btnScan).setOnClickListener {
            BizToastUtil.showAsInfo("当前密钥：${findViewById<VerifyCodeEditText>(R.id.edtCode).inputValue}")
        }
        // A null or empty stored value means no key exists for this book. Only then is the confirm
        // menu added, so this screen never replaces an existing key.
        if (AccountBookSharedSetting.getString("SECRET_KEY_$bookId").isNullOrEmpty()){
            setNavMenu("确认") {
                // Input shorter than 6 characters is rejected and the screen stays open. Longer
                // input is saved as typed.
                if(findViewById<VerifyCodeEditText>(R.id.edtCode).inputValue.length < 6) BizToastUtil.showAsError("密钥不足6位")
                else {
                    AccountBookSharedSetting.putString("SECRET_KEY_$bookId",findViewById<VerifyCodeEditText>(R.id.edtCode).inputValue)
                    BizToastUtil.showAsSuccess("设置成功")
                    finish()
                }
            }
        }else{
            // When a key already exists, the field is filled with the stored value, and the next
            // line makes it non-focusable so it cannot be edited.
            findViewById<VerifyCodeEditText>(R.id.edtCode).editText.setText(AccountBookSharedSetting.getString("SECRET_KEY_$bookId",findViewById<VerifyCodeEditText>(R.id.edtCode).inputValue))
            findViewById<VerifyCodeEditText>(R.id.edtCode).editText.isFocusable = false
        }
        // The notes are shown in both branches, whether or not a key has been set.
        findViewById<TextView>(R.id.txtDesc).text = "1、密钥为访问账本的唯一口令，无密钥，任何人（开发人员在内）无法获取你的数据。\n" +
                "2、密钥本地加密，我们承诺不会以任何方式上传你的密钥到云端。\n" +
                "3、账本密钥设置后，暂不提供修改、找回功能，请妥善保管。\n" +
                "4、注册用户必须设置密钥，以保证数据安全。\n" +
                "5、如果密钥丢失，数据将永远无法修复。\n"

    }
}
