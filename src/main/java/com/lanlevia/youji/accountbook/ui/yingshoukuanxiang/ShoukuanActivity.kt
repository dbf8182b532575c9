/*
 * Creates or edits a Huankuan-type register entry that records money received from a payee into a
 * chosen wallet. onCreate reads the payee data and an optional existing RegisterTable from the
 * intent, restores time, wallet and amount from that record, and then wires the wallet picker and
 * the save button. The walletId field is shared state: it starts at the book's first wallet, is
 * replaced by the record's wallet and by init, and is the value the save handler writes.
 */
package com.lanlevia.youji.accountbook.ui.yingshoukuanxiang

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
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
import com.lanlevia.youji.accountbook.vh.FrgAccountYingshoukuanxiangRegisterVH
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.MoneyUtil
import kotlinx.android.synthetic.main.accountbook_act_yingshoukuanxiang_shoukuan.*

class ShoukuanActivity : AccountbookDsb4BaseNavbarActivity() {

    // When non-null, the screen edits this record, and the save handler writes into it instead of
    // a new RegisterTable.
    var table: RegisterTable? = null
    private var yingshoukuanren: FrgAccountYingshoukuanxiangRegisterVH.Data? = null

    private var registerTime = System.currentTimeMillis()
    // Calls first(), so the current book must have at least one wallet when the activity is
    // created.
    var walletId = AccountBookManager.currentBook.walletList.first().id



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        yingshoukuanren = IntentValueManager.getValue(
            intent,
            FrgAccountYingshoukuanxiangRegisterVH.Data::class.java
        )

        table = IntentValueManager.getValue(intent, RegisterTable::class.java)
        setNavContent(R.layout.accountbook_act_yingshoukuanxiang_shoukuan)
        table?.let {
            // Rebuilt from the record's memberClassifyId, with the name looked up in the book's
            // payee map, so the intent's payee data is ignored when a record is present; an
            // unknown id gives an empty name.
            yingshoukuanren = FrgAccountYingshoukuanxiangRegisterVH.Data(
                it.memberClassifyId ?: "",
                AccountBookManager.currentBook.yingshoukuanrenList[it.memberClassifyId]?.name
                    ?: "",
                0
            )
            registerTime = it.registerTime ?: System.currentTimeMillis()
            it.walletClassifyInId?.let {  walletId=it }
            // The record stores the amount in fen, and the field shows it in yuan.
            moneyView.setText(MoneyUtil.fenToYuan(table?.registerMoney?:0).toString())
        }

        txtWalletName.text = AccountBookManager.currentBook.getWalletNameById(walletId)
        walletView.setOnClickListener {
            val intent = Intent(this, ChooseWalletActivity::class.java)
            startActivityForResult(intent, 2)
        }

        setNavTitle("收款：${yingshoukuanren?.yingshoukuanrenName}")
        btnSave.setOnClickListener {
            val registerTable = table ?: RegisterTable()
            // The typed yuan text is converted back to fen, the unit stored in registerMoney.
            val money = MoneyUtil.getStringYuanToFev(moneyView.text.toString())
            // Zero or negative amounts show an error toast and leave the screen open without
            // saving.
            if (money<=0) {
                BizToastUtil.showAsError("金额必须大于0")
                return@setOnClickListener
            }
            registerTable.bookId = AccountBookManager.currentBook.id
            registerTable.registerName =
                AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanxiang_Huankuan.typeName
            registerTable.walletClassifyInId = walletId
            // May be null if the intent carried neither payee data nor a record.
            registerTable.memberClassifyId =  yingshoukuanren?.yingshoukuanrenId
            registerTable.registerMoney = money
            // For edits this keeps the record's original time; for new entries it is the moment
            // the activity was created.
            registerTable.registerTime = registerTime

            DBService.saveRecord(registerTable)
                BizToastUtil.showAsInfo("收款成功")


            finish()
        }

        // Keeps the wallet restored from an edited record instead of resetting to the first wallet
        init(walletId)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let { HideKeyboardOutEditTextUtil.checkHide(this, ev) }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the wallet picker's request code 2 is handled, and resultCode is not checked: any
        // returned String value becomes the new wallet.
        if (requestCode == 2 && data != null) {
            IntentValueManager.getValue(data, String::class.java)?.let {
                init(it)
            }
        }

    }

    fun init(walletId: String) {

        // The wallet balance query runs inside the pool task, and view updates go through
        // UiTask.post; the progress indicator is shown before the query and hidden after the
        // update is posted.
        ThreadPool.uiPool.execute {
            asyncShowProgress()
            this@ShoukuanActivity.walletId = walletId
            val walletSum = DBService.getWalletSum(walletId)


            UiTask.post {
                // Safe calls skip the update if the view cannot be found.
                findViewById<TextView>(R.id.txtWalletName)?.let { it.text = AccountBookManager.currentBook.getWalletNameById(walletId) }
                findViewById<TextView>(R.id.txtSum)?.let { it.text = AccountUtil.toRmbByFenRmb(walletSum) }
            }
            asyncHideProgress()
        }

    }
}
