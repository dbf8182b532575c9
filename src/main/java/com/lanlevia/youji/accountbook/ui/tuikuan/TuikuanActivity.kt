/*
 * Lets the user enter an amount and save it as a register record credited to one wallet of the
 * current account book. It can also edit an existing record passed in through IntentValueManager.
 * Picking a wallet opens ChooseWalletActivity with request code 2, and the returned wallet id goes
 * through init, which reloads that wallet's name and balance off the main thread. Saving validates
 * the amount, fills in either the passed record or a new one, and writes it on a background pool.
 * It then notifies liveDataRegisterChange and reloads the balance. In edit mode the screen closes
 * afterwards.
 */
package com.lanlevia.youji.accountbook.ui.tuikuan

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.HideKeyboardOutEditTextUtil
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.ui.wallet.ChooseWalletActivity
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.MoneyUtil
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.xuexiang.xui.widget.button.roundbutton.RoundButton

/**
 * Open, with an open registerName, so a subclass can reuse the whole screen and store records
 * under a different type name.
 */
open class TuikuanActivity : AccountbookDsb4BaseNavbarActivity() {

    /**
     * Non-null means edit mode: save updates this object and then closes the screen instead of
     * staying open for another entry.
     */
    var table: RegisterTable? = null
    /**
     * Defaults to when the activity was created; in edit mode it is replaced by the record's own
     * time, so editing keeps the original date.
     */
    private var registerTime: Long = System.currentTimeMillis()
    /**
     * first() throws if the current book has no wallets, so creating this activity assumes at
     * least one wallet exists.
     */
    var walletId: String = AccountBookManager.currentBook.walletList.first().id
    open var registerName: String = AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Tuikuan.typeName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before layout setup because the branch below needs it to prefill the wallet and
        // amount.
        table = IntentValueManager.getValue(intent, RegisterTable::class.java)
        setNavContent(R.layout.accountbook_act_tuikuan)
        if (table != null) {
            registerTime = table?.registerTime ?: System.currentTimeMillis()
            table?.walletClassifyInId?.let {
                walletId = it
            }
            val view = findViewById<MoneyEditTextView>(R.id.moneyView)
            // The stored amount goes through MoneyUtil.fenToYuan for display, and save parses the
            // field back with getStringYuanToFev, so the field and registerMoney are in different
            // units.
            view.setText(MoneyUtil.fenToYuan(table?.registerMoney ?: 0).toString())
        }
        val view = findViewById<TextView>(R.id.btnWalletName)
        view.setText(AccountBookManager.currentBook.getWalletNameById(walletId))

        findViewById<LinearLayout>(R.id.walletView).setOnClickListener {
            // Request code 2 must match the check in onActivityResult, which is what applies the
            // picked wallet.
            startActivityForResult(Intent(this, ChooseWalletActivity::class.java), 2)
        }
        setNavTitle(registerName)
        findViewById<RoundButton>(R.id.btnSave).setOnClickListener {
            // Reusing table makes save mutate the record being edited rather than build a second
            // one.
            val registerTable = table ?: RegisterTable()
            val money = MoneyUtil.getStringYuanToFev(findViewById<MoneyEditTextView>(R.id.moneyView).text.toString())
            // Rejects zero, negative amounts and any text the parser turns into a value of 0 or
            // less, before the record is touched.
            if (money <= 0) {
                BizToastUtil.showAsError("金额必须大于0")
                return@setOnClickListener
            }
            registerTable.apply {
                this.bookId = AccountBookManager.currentBook.id
                // The this@ qualifiers are needed because RegisterTable has properties with the
                // same names, which would shadow them inside apply.
                this.registerName = this@TuikuanActivity.registerName
                this.walletClassifyInId = walletId
                registerMoney = money
                registerTime = this@TuikuanActivity.registerTime
            }.also {
                // saveRecord itself reloads the balance, shows the toast and closes an edit.
                saveRecord(it)
            }
        }
        // Loads the name and balance of the record's wallet, or of the book's first wallet.
        init(walletId)
    }

    /**
     * Runs before any child view gets the touch, so the keyboard check sees every tap; super is
     * always called, so the touch is still delivered.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            //调用方法判断是否需要隐藏键盘
            HideKeyboardOutEditTextUtil.checkHide(this, it)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The wallet-sum query runs on a ThreadPool worker and the view updates are posted through
     * UiTask. walletId is replaced first so a later save uses this wallet. Outside edit mode the
     * amount field is cleared afterwards.
     */
    fun init(walletId: String) {
        this.walletId = walletId
        ThreadPool.getUiPool().execute {
            asyncShowProgress()
            val sum = DBService.getWalletSum(walletId)
            UiTask.post {
                findViewById<TextView>(R.id.btnWalletName)?.setText(
                    AccountBookManager.currentBook.getWalletNameById(walletId)
                )
                findViewById<TextView>(R.id.btnWalletSum)?.setText(
                    AccountUtil.toRmbByFenRmb(sum)
                )
                if (table == null) findViewById<MoneyEditTextView>(R.id.moneyView)?.setText("")
            }
            asyncHideProgress()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked; any returned intent carrying a String id switches the
        // wallet. Backing out returns no data, so nothing changes.
        if (2 == requestCode && data != null) {
            IntentValueManager.getValue(data, String::class.java)?.let {
                init(it)
            }
        }
    }

    /**
     * Runs on the network pool. It stamps editTime, writes with updateOrInsert, and then reloads
     * the balance so the shown sum includes the new record.
     */
    fun saveRecord(registerTable: RegisterTable) {
        ThreadPool.getNetworkPool().execute {
            registerTable.editTime = DateUtils.getCreateTime()
            DbManager.getDatabase().registerDao().updateOrInsert(registerTable)
            // postValue is used because this runs off the main thread.
            AccountBookManager.liveDataRegisterChange.postValue(null)
            init(walletId)
            BizToastUtil.showAsSuccess("保存成功")
            if (table != null) {
                finish()
            }
        }
    }
}
