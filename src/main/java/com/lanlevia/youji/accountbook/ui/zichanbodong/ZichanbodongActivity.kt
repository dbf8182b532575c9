/*
 * Records an asset gain or loss on one wallet: the user types the wallet's new balance, and the
 * screen saves the difference from its current balance as a register entry. ZichanbodongVH loads
 * the chosen wallet's id and balance in fen. Both the amount watcher and the save button read that
 * balance to compute new minus old. The wallet comes from the launching ZichanbodongCall, or else
 * the current book's first wallet. It is reloaded when the wallet picker returns, on any other
 * result and on every resume. The title, the saved register name and the tip's visibility all
 * follow the type name passed in.
 */
package com.lanlevia.youji.accountbook.ui.zichanbodong

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.ui.wallet.ChooseWalletActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.DecimalUtil
import com.lanlevia.youji.common.util.ViewUtil
import com.xuexiang.xui.widget.button.roundbutton.RoundButton

class ZichanbodongActivity : AccountbookDsb4BaseNavbarActivity() {

    /**
     * Defaults to the asset-change type. onCreate replaces it with the caller's type name, which
     * becomes both the screen title and the saved entry's registerName.
     */
    private var registerName: String = AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Zichanzhangdie.typeName
    private var zichanbodongVH: ZichanbodongVH? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained through ViewModelProvider, so a recreated activity gets the same helper back.
        // setView binds it to this instance so that its posted UI updates reach the current views.
        zichanbodongVH = ViewModelProvider(this)[ZichanbodongVH::class.java].also {
            it.setView(this)
        }
        registerName = IntentValueManager.getValue(intent, ZichanbodongCall::class.java)?.typeName
            ?: AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Zichanzhangdie.typeName

        setNavTitle(registerName)
        setNavContent(R.layout.accountbook_act_zichanzhangdie)
        //walletId
        val walletId = IntentValueManager.getValue(intent, ZichanbodongCall::class.java)?.walletId
        // A missing or empty wallet id falls back to the first wallet of the current book.
        if (walletId.isNullOrEmpty()) {
            zichanbodongVH?.init(AccountBookManager.getCurrentBook().walletList.first().id)
        } else {
            zichanbodongVH?.init(walletId)

        }


        // Request code 2 marks the wallet picker, whose result is handled in onActivityResult.
        findViewById<LinearLayout>(R.id.btnWallet).setOnClickListener {
            startActivityForResult(Intent(this, ChooseWalletActivity::class.java), 2)
        }
        findViewById<MoneyEditTextView>(R.id.edtMoney).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    // Typed yuan are converted to fen, so "12.34" gives 1234. Empty or non-numeric
                    // text throws here, and the catch shows zero.
                    val fen = DecimalUtil.multiply(s.toString().toDouble(), 100).toLong()
                    val fen_before = zichanbodongVH?.walletSum
                    if (fen_before == null) {
                        findViewById<TextView>(R.id.txtShow).text = AccountUtil.toRmbByFen(0L)
                        findViewById<TextView>(R.id.txtShow).setTextColor(
                            ContextCompat.getColor(
                                ContextProvider.get(), R.color.accountbook_base_b
                            )
                        )
                        return
                    }
                    // Only a strictly positive difference counts as a gain and gets a plus sign.
                    // For example, 1234 fen typed against a 1000 fen balance shows "+" with
                    // toRmbByFen(234) in the r4 colour. A zero or negative difference takes the
                    // else branch with the g4 colour.
                    if (fen - fen_before > 0) {
                        findViewById<TextView>(R.id.txtShow).text =
                            "+" + AccountUtil.toRmbByFen(fen - fen_before)
                        findViewById<TextView>(R.id.txtShow).setTextColor(
                            ContextCompat.getColor(
                                ContextProvider.get(), R.color.accountbook_base_r4
                            )
                        )
                    } else {
                        findViewById<TextView>(R.id.txtShow).text = AccountUtil.toRmbByFen(fen - fen_before)
                        findViewById<TextView>(R.id.txtShow).setTextColor(
                            ContextCompat.getColor(
                                ContextProvider.get(), R.color.accountbook_base_g4
                            )
                        )

                    }
                } catch (e: Exception) {
                    // Reached whenever edtMoney is cleared, which init does on every wallet
                    // reload, so the preview resets to zero.
                    findViewById<TextView>(R.id.txtShow).text = AccountUtil.toRmbByFen(0L)
                    findViewById<TextView>(R.id.txtShow).setTextColor(
                        ContextCompat.getColor(
                            ContextProvider.get(), R.color.accountbook_base_b
                        )
                    )
                }


            }
        })
        //TIP
        val spannableString =
            SpannableString("资产涨跌：结合「账户当前余额」与「账户新余额」为你生成一笔投资收益或投资亏损，如果你不确认之前的账户余额是否可以作为收益或亏损的基础，请使用调账功能。")
// Set the span
        val start = 70
        // The clickable span covers offsets from start (inclusive) to end (exclusive) in the tip
        // text, so editing the text means moving these offsets too.
        val end = 74

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Tapping the span opens another instance of this screen with the adjustment call
                // put in its intent.
                startActivity(Intent(this@ZichanbodongActivity, ZichanbodongActivity::class.java).apply {
                    IntentValueManager.putValue(
                        this,
                        ZichanbodongCall(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_TIAOZHANG.typeName)
                    )
                })

            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

// Set the TextView's text and allow for a clickable span
        findViewById<TextView>(R.id.txtDesc).text = spannableString
        findViewById<TextView>(R.id.txtDesc).movementMethod = LinkMovementMethod.getInstance()
        // The tip is shown only for the asset-change type.
        findViewById<TextView>(R.id.txtDesc).visibility =
            ViewUtil.convertBoolToVisiable(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Zichanzhangdie.typeName == registerName)
        //save
        findViewById<RoundButton>(R.id.btnSave).setOnClickListener {

            var registerTable = RegisterTable()
            try {
                // Uses the same fen conversion as the preview. A parse failure shows the amount
                // toast and saves nothing.
                var money = findViewById<MoneyEditTextView>(R.id.edtMoney).text.toString().toDouble()
                val fen = DecimalUtil.multiply(money, 100).toLong()
                var fen_before = zichanbodongVH?.walletSum
                if (fen_before != null) {
                    // An unchanged balance would record a zero entry, so it is rejected with the
                    // same toast.
                    if (fen - fen_before == 0L) {
                        BizToastUtil.showAsInfo("请检查金额填写是否正确")
                        return@setOnClickListener
                    }
                    // Stored as new minus old in fen: a new balance of 80000 against 100000
                    // records -20000.
                    registerTable.registerMoney = fen - fen_before
                }


            } catch (e: Exception) {
                BizToastUtil.showAsInfo("请检查金额填写是否正确")
                return@setOnClickListener
            }
            registerTable.bookId = AccountBookManager.getCurrentBook().id
            registerTable.registerName = registerName
            // The wallet is taken from the helper, meaning the one most recently loaded by init.
            registerTable.walletClassifyInId = zichanbodongVH?.walletId
            registerTable.registerTime = System.currentTimeMillis()


            // The helper writes the entry on a pool thread and then reloads the wallet, which
            // clears the amount field and the preview.
            zichanbodongVH?.saveRecord(registerTable)
        }
    }

    /**
     * Launch payload read with IntentValueManager in onCreate: typeName sets the title and entry
     * type, and walletId picks the initial wallet.
     */
    class ZichanbodongCall(val typeName: String, val walletId: String? = null)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * Code 2 is the wallet picker, whose result intent carries the chosen wallet id as a
         * String. A result with no data leaves the current wallet as it is. Any other request code
         * just reloads the current wallet's balance.
         */
        if (requestCode == 2) {
            if (data != null) {
                IntentValueManager.getValue(data, String::class.java)?.let {
                    zichanbodongVH?.init(it)
                }
            }
        } else {
            //update wallet sum
            zichanbodongVH?.walletId?.let {
                zichanbodongVH?.init(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume so the balance reflects changes made elsewhere. walletId stays
        // null until the first init task has run, and then nothing is reloaded.
        zichanbodongVH?.walletId?.let {
            zichanbodongVH?.init(it)
        }
    }

}
