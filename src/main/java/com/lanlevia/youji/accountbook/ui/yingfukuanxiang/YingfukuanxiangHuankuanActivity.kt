/*
 * Records a repayment to a payable party in the current account book. It either edits a
 * RegisterTable passed in the intent or fills a new one. onCreate reads the party data and the
 * optional record from the intent, prefills money, time and wallet from that record, and sets up
 * the wallet row and the save button. The wallet choice is kept in walletId, which init, the
 * picker callback and the ChooseWalletActivity result all overwrite before save reads it. Saving
 * turns the typed yuan amount into fen, rejects amounts that are not above zero, stores the record
 * and closes the screen.
 */
package com.lanlevia.youji.accountbook.ui.yingfukuanxiang

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.HideKeyboardOutEditTextUtil
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountbookDsb4BaseNavbarActivity
import com.lanlevia.youji.accountbook.ui.wallet.ChooseWalletActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.MoneyUtil
import com.xuexiang.xui.widget.button.roundbutton.RoundButton
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener

class YingfukuanxiangHuankuanActivity : AccountbookDsb4BaseNavbarActivity() {
    private var yingfukuanren: FrgAccountYingfukuanxiangRegisterVH.Data? = null
    var table: RegisterTable? = null
    private var registerTime = System.currentTimeMillis()
    /**
     * Defaults to the first wallet of the current book. first() throws while the activity is being
     * built if that list is empty.
     */
    var walletId: String = AccountBookManager.currentBook.walletList.first().id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        yingfukuanren = IntentValueManager.getValue(intent, FrgAccountYingfukuanxiangRegisterVH.Data::class.java)
        table = IntentValueManager.getValue(intent, RegisterTable::class.java)
        setNavContent(R.layout.accountbook_act_yingshoukuanxiang_shoukuan)
        if (table != null) {
            // When editing, the party is rebuilt from the record's memberClassifyId and its name
            // is looked up in yingfukuanrenList. This replaces any Data from the intent, and an
            // unknown id yields an empty name.
            yingfukuanren = FrgAccountYingfukuanxiangRegisterVH.Data(table?.memberClassifyId ?: "", AccountBookManager.currentBook.yingfukuanrenList[table?.memberClassifyId]?.name ?: "", 0)
            registerTime = table?.registerTime ?: System.currentTimeMillis()
            table?.walletClassifyOutId?.let {
                walletId = it
            }
            // Stored money is in fen and is shown in yuan, so 1250 fen appears as 12.5.
            findViewById<MoneyEditTextView>(R.id.moneyView).setText(MoneyUtil.fenToYuan(table?.registerMoney ?: 0L).toString())
        }
        findViewById<TextView>(R.id.txtWalletName).text = AccountBookManager.currentBook.getWalletNameById(walletId)

        findViewById<LinearLayout>(R.id.walletView).setOnClickListener {
            // Request code 2 is the one handled in onActivityResult.
            startActivityForResult(Intent(this, ChooseWalletActivity::class.java), 2)
        }
        setNavTitle("还款：" + yingfukuanren?.yingfukuanrenName)
        findViewById<RoundButton>(R.id.btnSave).setOnClickListener {
            // Reuses the passed record object when editing; otherwise a fresh RegisterTable is
            // filled.
            val registerTable = table ?: RegisterTable()
            // Converts the typed yuan text into the fen value that registerMoney stores.
            val money = MoneyUtil.getStringYuanToFev(findViewById<MoneyEditTextView>(R.id.moneyView).text.toString())
            // Zero or negative amounts show an error, and the activity stays open without saving.
            if (money <= 0) {
                BizToastUtil.showAsError("金额必须大于0")
            } else {
                DBService.saveRecord(registerTable.also {
                    it.bookId = AccountBookManager.currentBook.id
                    it.registerName = AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanxiang_Huankuan.typeName
                    it.walletClassifyOutId = walletId
                    // Stays null if no party data arrived in the intent and no record was passed.
                    it.memberClassifyId = yingfukuanren?.yingfukuanrenId
                    it.registerMoney = money
                    it.registerTime = registerTime
                })
                BizToastUtil.showAsInfo("还款成功")
                finish()
            }
        }
        // Loads the balance for the starting wallet, which is the default or the record's outgoing
        // wallet.
        init(walletId)
        findViewById<TextView>(R.id.txtDesc).text = "还款金额"
    }

    private fun showWallet() {
        // options1 indexes walletList directly, which works because the picker is filled from the
        // same list in the same order.
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(this, OnOptionsSelectListener { v, options1, options2, options3 ->
            val name = AccountBookManager.currentBook.walletList.let { it[options1].name }
            findViewById<TextView>(R.id.txtWalletName).text = name
            walletId = AccountBookManager.currentBook.walletList.let { it[options1].id }
            if ("其他" == name) {
                BizToastUtil.showAsInfo("账本中可以添加自定义分类")
            }
            false
        })
                .setTitleText("账户选择")
                .setSelectOptions(0)
                .build<String>()
        pvOptions.setPicker(AccountBookManager.currentBook.walletList.map { it.name })
        pvOptions.show()
    }

    /**
     * Each touch first lets the helper decide whether to hide the keyboard, then dispatches
     * normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.apply {
            HideKeyboardOutEditTextUtil.checkHide(this@YingfukuanxiangHuankuanActivity, this)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2 -> {
                data?.apply {
                    // The chosen wallet id comes back as a String value. If the data or the value
                    // is null, the current wallet is kept.
                    IntentValueManager.getValue(this, String::class.java)?.apply {
                        init(this)
                    }
                }
            }
        }
    }

    // Selects the wallet, loads its balance off the UI thread and shows name and balance
    fun init(walletId: String) {
        // The wallet id is assigned before the pooled task, so a save at once uses the picked id.
        this.walletId = walletId
        ThreadPool.getUiPool().execute {
            // Progress is shown and hidden from the pool thread, while the label and balance
            // updates are posted to the UI thread.
            asyncShowProgress()
            val sum = DBService.getWalletSum(walletId)
            UiTask.post {
                findViewById<TextView>(R.id.txtWalletName)?.text = AccountBookManager.currentBook.getWalletNameById(walletId)
                findViewById<TextView>(R.id.txtSum)?.text = AccountUtil.toRmbByFenRmb(sum)
            }
            asyncHideProgress()
        }
    }

}
