/*
 * Runs the screen for recording a transfer between two wallets of the current account book, either
 * blank or prefilled from a RegisterTable passed as JSON. The chosen wallets are held as positions
 * in currentBook.walletList and as ids in transferData, which setWalletName, onActivityResult and
 * save all write to. Wallets can also be picked in ChooseWalletActivity, and each result goes back
 * into vh.init. save checks the form, converts the yuan text to fen and hands transferData to
 * vh.transfer.
 */
package com.lanlevia.youji.accountbook.ui.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.HideKeyboardOutEditTextUtil
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.BookDetailDataImpl
import com.lanlevia.youji.accountbook.data.TransferData
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.ui.wallet.ChooseWalletActivity
import com.lanlevia.youji.accountbook.vh.TransferVH
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.Gsons
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.MoneyUtil
import com.lanlevia.youji.mediator.accountbook.data.IClassify
import com.xuexiang.xui.widget.button.roundbutton.RoundButton
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TransferActivity : AccountbookDsb4BaseNavbarActivity() {

    /**
     * Indexes into currentBook.walletList for the wallet shown on each side; setWalletName keeps
     * them in step with the wallet ids.
     */
    private var inPosition = 0
    private var outPosition = 0
    /**
     * Filled once in setData from the book's wallet list; memberClassifyData gets the book's
     * gitMemberList the same way.
     */
    private val walletClassifyData = ArrayList<IClassify>()
    /**
     * Captured when the activity is constructed, so all later lookups read this book object.
     */
    private var currentBook: BookDetailDataImpl = AccountBookManager.currentBook
    private val memberClassifyData = ArrayList<IClassify>()

    companion object {
        fun startUI(activity: Activity) {
            val intent = Intent(activity, TransferActivity::class.java)
            activity.startActivity(intent)
        }

        // Serializes the record with Gson under the key "RegisterTable", which setData reads back
        // to prefill the form.
        fun startUI(activity: Activity, data: RegisterTable) {
            val intent = Intent(activity, TransferActivity::class.java)
            intent.putExtra("RegisterTable", Gsons.get().toJson(data))
            activity.startActivity(intent)
        }
    }

    private lateinit var vh: TransferVH
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider returns the same TransferVH for this activity across configuration
        // changes; setView gives it the activity.
        vh = ViewModelProvider(this)[TransferVH::class.java]
        vh.setView(this)
        // The layout must be set before setData and setListener, because both look up views in it.
        setNavContent(R.layout.accountbook_activity_transfer)
        setNavTitle("转账")

        setData()
        setListener()

        // A new transfer defaults to the first wallet as the source and the second as the target;
        // an edited one keeps its own. If the book has fewer wallets, the id is an empty string,
        // and save rejects an empty id.
        if (transferData.id == null) {
            transferData.outWalletId = AccountBookManager.currentBook.walletList.firstOrNull()?.id ?: ""
            transferData.inWalletId = AccountBookManager.currentBook.walletList.getOrNull(1)?.id ?: ""
        }
        vh.init(transferData.outWalletId, transferData.inWalletId)

        findViewById<RoundButton>(R.id.btnSave).setOnClickListener {
            save()
        }
    }

    private fun setListener() {
        findViewById<LinearLayout>(R.id.outWalletView).setOnClickListener {
            //账户
            Intent(this, ChooseWalletActivity::class.java).also {
                // Request code 2 means the outgoing wallet and 3 the incoming one;
                // onActivityResult dispatches on these numbers.
                startActivityForResult(it, 2)
            }
        }
        findViewById<LinearLayout>(R.id.inWalletView).setOnClickListener {
            //账户
            Intent(this, ChooseWalletActivity::class.java).also {
                startActivityForResult(it, 3)
            }
        }

        findViewById<AppCompatTextView>(R.id.dateView).setOnClickListener {
            //日期
            val mDatePicker = TimePickerBuilder(
                this
            ) { date: Date, _: View? ->
                registerTime = date.time
                setDate()
            }
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    override fun onTimeSelectChanged(date: Date?) {
                    }
                })
                .setTitleText("日期选择")
                .build()
            mDatePicker.show()
        }
        findViewById<AppCompatImageView>(R.id.convertView).setOnClickListener {
            val outWalletId = transferData.outWalletId
            transferData.outWalletId = transferData.inWalletId
            transferData.inWalletId = outWalletId
            vh.init(transferData.outWalletId, transferData.inWalletId)
        }
    }

    /**
     * With no JSON, the first two wallets are shown, but only when there are at least two. With
     * JSON, the form restores the time, record id, both wallets (looked up by id), both amounts
     * and the remark.
     */
    private fun setData() {
        memberClassifyData.addAll(currentBook.gitMemberList())
        walletClassifyData.addAll(currentBook.walletList)

        setDate()
        val walletList = currentBook.walletList
        val json = intent.getStringExtra("RegisterTable")
        if (json.isNullOrEmpty()){
            if (walletList.size >= 2) {
                setWalletName(findViewById(R.id.outWalletNameView), 0)
                setWalletName(findViewById(R.id.inWalletNameView), 1)
            }
        } else {
            val registerData = Gsons.get().fromJson(json, RegisterTable::class.java)
            // A null time becomes 0L, so the label then shows the epoch date.
            registerTime = registerData.registerTime ?: 0L
            setDate()
            // Keeps the original record's id in the data later passed to vh.transfer.
            transferData.id = registerData.id
            setWalletName(findViewById(R.id.outWalletNameView), getPosition(registerData.walletClassifyOutId ?: ""))
            setWalletName(findViewById(R.id.inWalletNameView), getPosition(registerData.walletClassifyInId ?: ""))
            // Stored amounts are in fen; MoneyUtil.fenToYuan converts them for display, and the
            // string concatenation turns the result into text.
            findViewById<MoneyEditTextView>(R.id.outMoneyView).setText("" + MoneyUtil.fenToYuan(registerData.registerMoney ?: 0L))
            findViewById<MoneyEditTextView>(R.id.inMoneyView).setText("" + MoneyUtil.fenToYuan(registerData.registerMoneySub ?: 0L))

            findViewById<AppCompatEditText>(R.id.remarkView).setText(registerData.remark)
        }


    }
    /**
     * Formats registerTime as year-month-day in the default locale, after a fixed label prefix.
     */
    fun setDate() {
        findViewById<AppCompatTextView>(R.id.dateView).text =
            "日期：" + SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(registerTime)
    }

    /**
     * Scans the list linearly and returns the first wallet whose id matches. An unknown or empty
     * id falls back to 0, so the first wallet is shown instead.
     */
    private fun getPosition(walletClassifyId: String): Int {
        currentBook.walletList.forEachIndexed { index, walletClassify ->
            if (walletClassify.id == walletClassifyId)
                return index
        }
        return 0
    }

    private fun showWallet(view: TextView) {
        var pvOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { _, options1, _, _ ->
                setWalletName(view, options1)
                if (currentBook.walletList[options1].name == "其他") {
                    BizToastUtil.showAsInfo("账本中可以添加自定义分类")
                }
                false
            })
            .setTitleText("账户选择")
            .setSelectOptions(0)
            .build<String>()
        pvOptions.setPicker(walletClassifyData.map { it.name })
        pvOptions.show()
    }

    /**
     * Uses the view's identity to tell the sides apart: the outgoing name view updates outPosition
     * and outWalletId, and any other view updates the incoming side. Both branches yield an empty
     * string, so the text becomes just the wallet name. position must be a valid index into
     * walletList.
     */
    private fun setWalletName(view: TextView, position: Int) {
        view.text = (if (view == findViewById<TextView>(R.id.outWalletNameView)) {
            outPosition = position
            transferData.outWalletId = currentBook.walletList[position].id
            ""
        } else {
            inPosition = position
            transferData.inWalletId = currentBook.walletList[position].id
            ""
        }) + currentBook.walletList[position].name
    }

    /**
     * The checks run in order and the first failure wins. For example, with the outgoing id set
     * and the incoming id empty, only "入账账户不能为空" is shown. The amount checks test only whether the
     * text is empty.
     */
    private fun save() {
        val toastString = if (transferData.outWalletId.isEmpty()) {
            "出账账户不能为空"
        } else if (transferData.inWalletId.isEmpty()) {
            "入账账户不能为空"
        } else if (findViewById<MoneyEditTextView>(R.id.outMoneyView).text.isNullOrEmpty()) {
            "出账金额必须大于0"
        } else if (findViewById<MoneyEditTextView>(R.id.inMoneyView).text.isNullOrEmpty()) {
            "入账金额必须大于0"
        } else if (transferData.outWalletId == transferData.inWalletId) {
            "不能选择相同的账户"
        } else {
            ""
        }
        if (toastString.isNotEmpty()) {
            BizToastUtil.showAsInfo(toastString)
            return
        }

        // Only after validation passes are the date, remark and both amounts written into
        // transferData. The amounts are converted from yuan text to fen by getStringYuanToFev.
        transferData.date = registerTime
        transferData.remark = findViewById<AppCompatEditText>(R.id.remarkView).text.toString()

        transferData.outMoney = MoneyUtil.getStringYuanToFev(findViewById<MoneyEditTextView>(R.id.outMoneyView).text.toString())
        transferData.inMoney = MoneyUtil.getStringYuanToFev(findViewById<MoneyEditTextView>(R.id.inMoneyView).text.toString())
        vh.transfer(transferData)
    }

    /**
     * Mutable state shared by the wallet pickers, the result handler and save; it is sent to vh as
     * one object.
     */
    val transferData = TransferData()
    /**
     * Starts at the creation time. Property initializers run before onCreate, so setDate can read
     * it during setData.
     */
    private var registerTime = System.currentTimeMillis()

    /**
     * The picked wallet id comes back as a String through IntentValueManager. A null intent or a
     * missing value leaves everything unchanged; otherwise the matching side's id is replaced and
     * vh.init gets both ids again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            data?.let {
                IntentValueManager.getValue(it, String::class.java)?.let {
                    transferData.outWalletId = it
                    vh.init(transferData.outWalletId, transferData.inWalletId)
                }
            }
        } else if (requestCode == 3) {
            data?.let {
                IntentValueManager.getValue(it, String::class.java)?.let {
                    transferData.inWalletId = it
                    vh.init(transferData.outWalletId, transferData.inWalletId)
                }
            }
        }
    }

    /**
     * Every touch first goes to HideKeyboardOutEditTextUtil.checkHide and is then dispatched
     * normally. The super result is always returned, so this override never consumes a touch
     * itself.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            HideKeyboardOutEditTextUtil.checkHide(this, it)
        }
        return super.dispatchTouchEvent(ev)
    }
}
