/*
 * Backs the add and edit wallet screen. It shows the wallet's current balance in the money field,
 * creates a new wallet classify or saves edits to an existing one, and in both cases records a
 * balance adjustment. tiaozhang compares the amount typed in edtMoney with the stored wallet sum
 * and saves a register row for the difference. It must therefore run after the wallet exists and
 * while the screen's field is still there. Database work runs on pool threads, and results are
 * posted to the UI where noted.
 */
package com.lanlevia.youji.accountbook.vh

import android.app.Activity
import android.content.Intent
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.ClassifyItemData
import com.lanlevia.youji.accountbook.data.WalletDBData
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AddWalletActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.BaseViewHelper
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.common.UiTask
import com.lanlevia.youji.common.util.MoneyUtil

class AddWalletVH : BaseViewHelper<AddWalletActivity>() {

    fun init(walletId: String) {
        ThreadPool.getUiPool().execute {
            // The sum is in fen and is shown as yuan, so the field starts at the wallet's present
            // balance.
            val sumMoney = DBService.getWalletSum(walletId)
            UiTask.post {
                //默认金额为原来的金额
                v?.findViewById<MoneyEditTextView>(R.id.edtMoney)?.setText(AccountUtil.toRmbByFen(sumMoney))
            }
        }
    }

    fun addWalletClassify(
        bookId: String,
        type: String,
        name: String,
        data: WalletDBData
    ) {
        ThreadPool.getNetworkPool().execute {
            // A name already used for this book and type stops the insert with an error toast and
            // leaves the screen open.
            val queryBookTypeClassify =
                DbManager.getDatabase()?.classifyDao()?.queryBookTypeClassifyName(bookId, type, name)
            if (!queryBookTypeClassify.isNullOrEmpty()) {
                BizToastUtil.showAsError("名称已经存在")
            } else {
                // The new classify's id goes straight to tiaozhang, which records the typed
                // balance as an adjustment against that id.
                val classify = DBService.insertClassify(bookId, type, name, data)
                tiaozhang(classify, "设置账本余额成功")
                UiTask.post {
                    val intent = Intent()
                    v?.setResult(Activity.RESULT_OK, intent)
                    v?.finish()
                }
            }
        }
    }

    /**
     * 修改钱包
     */
    fun editWallet(classify: ClassifyItemData) {
        ThreadPool.getUiPool().execute {
            // Name and extent are saved first, then the balance is adjusted; if no classify has
            // this id, only the error toast is shown and the screen closes.
            val wallet = DbManager.getDatabase()?.classifyDao()?.get(classify.classifyId)
            wallet?.let {
                it.name = classify.name
                it.extent = classify.extent
                it.editTime = System.currentTimeMillis()
                DbManager.getDatabase()?.classifyDao()?.update(it)
                BizToastUtil.showAsSuccess("保存成功")
            }
            val walletId=wallet?.id
            if (walletId == null){
                BizToastUtil.showAsError("账本id校验未通过，调账失败，可以加群询问开发者。")
                v?.finish()
            }else{
                tiaozhang( walletId, "调账成功")
                v?.finish()
            }
        }
    }

    /**
     * 调账
     */
    fun tiaozhang(walletId:String,hintText:String){
        // Both callers run this on a pool thread, so the field and the database are read there.
        val edtMoneyNum = v?.findViewById<MoneyEditTextView>(R.id.edtMoney)
        val stringMoney = edtMoneyNum?.getText()?.toString()
        if (stringMoney.isNullOrEmpty()){
            BizToastUtil.showAsError("获取调账数据错误，请联系开发者")
        }else{
            // Example: typing 120.50 gives 12050 fen; with a stored sum of 10000 the adjustment is
            // 2050, and with 15000 it is -2950.
            val money =
                MoneyUtil.getStringYuanToFev(stringMoney)-DBService.getWalletSum(walletId)
            // Equal amounts save no record.
            if (money==0L){
                BizToastUtil.showAsInfo("调账前后余额相等，无需调账")
            }else{
                val register= RegisterTable()
                register.bookId = AccountBookManager.getCurrentBook().id
                register.registerName = AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_TIAOZHANG.typeName
                register.registerMoney = money
                register.registerTime = System.currentTimeMillis()
                // Only the in wallet is set, and registerMoney carries the signed difference.
                register.walletClassifyInId = walletId
                DBService.saveRecord(register)
                BizToastUtil.showAsSuccess(hintText)
            }
        }
    }
}
