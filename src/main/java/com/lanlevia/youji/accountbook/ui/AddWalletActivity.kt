/*
 * Adds a new wallet or edits an existing one, depending on whether a ClassifyItemData arrives
 * through IntentValueManager. onCreate reads that value before setData, which branches once on it
 * and sets the nav title and the completion menu for that mode. In edit mode the wallet's extent
 * JSON is parsed into WalletDBData to seed the trust switch, and saving writes the name and
 * re-serialized extent back onto the same object. In add mode saving reads the name and switch
 * into the walletDBData field and passes them with bookId and classifyType to
 * vh.addWalletClassify.
 */
package com.lanlevia.youji.accountbook.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider

import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.AccountRegisterType
import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.data.ClassifyItemData
import com.lanlevia.youji.accountbook.data.WalletDBData
import com.lanlevia.youji.accountbook.ui.wallet.ZhangdanActivity
import com.lanlevia.youji.accountbook.ui.zichanbodong.ZichanbodongActivity
import com.lanlevia.youji.accountbook.vh.AddWalletVH
import com.lanlevia.youji.accountbook.widget.MoneyEditTextView
import com.lanlevia.youji.business_common.util.BizToastUtil
import com.lanlevia.youji.common.Gsons
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.common.util.ViewUtil

class AddWalletActivity : AccountbookDsb4BaseNavbarActivity() {

    /**
     * Assigned in onCreate before setData, because the menu lambdas and the init calls in setData
     * use it.
     */
    private lateinit var vh: AddWalletVH
    /**
     * Null selects add mode; non-null selects edit mode and shows the action card.
     */
    private var wallet: ClassifyItemData? = null
    /**
     * Filled only by the add-mode menu; edit mode works on a local copy parsed from extent
     * instead.
     */
    private val walletDBData = WalletDBData()
    private var bookId = ""
    private var classifyType = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavContent(R.layout.accountbook_activity_add_wallet)

        // vh.setView must follow get, since later calls go through this instance.
        vh = ViewModelProvider(this).get(AddWalletVH::class.java)
        vh.setView(this)
        // Must run before setData, which decides the mode from this value.
        wallet = IntentValueManager.getValue(intent, ClassifyItemData::class.java)
        setData()
        setListener()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val actionCardView = findViewById<CardView>(R.id.viewAction)
        // Visibility follows whether a wallet was passed in.
        actionCardView.visibility = ViewUtil.convertBoolToVisiable(wallet != null)
        findViewById<AccountBookItemIndicateViewB4>(R.id.btnZhangdan).setOnClickListener {
            val intent = Intent(this, ZhangdanActivity::class.java)
            // With no wallet, ZhangdanActivity starts with nothing attached.
            wallet?.let {
                IntentValueManager.putValue(intent, it)
            }
            startActivity(intent)
        }
        findViewById<AccountBookItemIndicateViewB4>(R.id.btnZichanbodong).setOnClickListener {
            val intent = Intent(this, ZichanbodongActivity::class.java)
            wallet?.let{
                // This and the btnTiaozhang handler start the same activity, and differ only in
                // the type name placed in ZichanbodongCall; classifyId may be null.
                IntentValueManager.putValue(intent,ZichanbodongActivity.ZichanbodongCall(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Zichanzhangdie.typeName,wallet?.classifyId))
                IntentValueManager.putValue(intent, Unit)
            }
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.btnTiaozhang).setOnClickListener {
            val intent = Intent(this, ZichanbodongActivity::class.java)
            wallet?.let{
                IntentValueManager.putValue(intent,ZichanbodongActivity.ZichanbodongCall(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_TIAOZHANG.typeName,wallet?.classifyId))
                IntentValueManager.putValue(intent, Unit)
            }
            startActivity(intent)
        }
    }

    private fun setListener() {
    }

    private fun setData() {
        // A missing extra becomes an empty string rather than null.
        bookId=intent.getStringExtra("book_id")?:""
        classifyType = intent.getStringExtra("classify_type")?:""
        if (wallet != null) {
            // A parse exception yields null, and the elvis also catches a null result, so either
            // way a default WalletDBData is used; for example, malformed extent leaves trust at
            // its default.
            val walletDBData: WalletDBData = try {
                Gsons.get().fromJson(wallet?.extent, WalletDBData::class.java)
            } catch (e: Exception) {
                null
            } ?: WalletDBData()
            val trustSwitchView = findViewById<AccountBookItemSwitch>(R.id.trustSwitchView)
            trustSwitchView.setSwitch(walletDBData.trust)
            val edtName = findViewById<EditText>(R.id.edtName)
            edtName.setText(wallet?.name)

            setNavTitle("编辑钱包")
            setNavMenu("完成") {
                // Only an empty name is rejected, so a name of spaces is accepted.
                if (edtName.text.toString().isEmpty()) {
                    BizToastUtil.showAsError("账户名称不能为空")
                } else {
                    val trust = trustSwitchView.getSwitch()
                    walletDBData.trust = trust
                    // Mutates the object received from the intent, so name and extent change in
                    // place before editWallet.
                    wallet?.let {
                        it.name = edtName.text.toString()
                        it.extent=Gsons.get().toJson(walletDBData)
                        vh.editWallet(it)
                    }
                }
            }
        } else {
            // startUI may pass the name and the settings the new wallet starts from.
            findViewById<EditText>(R.id.edtName).setText(intent.getStringExtra("name"))
            intent.getParcelableExtra<WalletDBData>(resultDataKey)?.let { findViewById<AccountBookItemSwitch>(R.id.trustSwitchView).setSwitch(it.trust) }
            setNavTitle("添加钱包")
            setNavMenu("完成") {
                val edtName = findViewById<EditText>(R.id.edtName)
                if (edtName.text.toString().isEmpty()) {
                    BizToastUtil.showAsError("账户名称不能为空")
                } else {
                    // The switch is read when the menu is tapped, not when the screen opens.
                    walletDBData.trust = findViewById<AccountBookItemSwitch>(R.id.trustSwitchView).getSwitch()
                    vh.addWalletClassify(bookId, classifyType, edtName.text.toString(), walletDBData)
                }

            }

        }
        // Runs only in edit mode with a non-null classifyId.
        wallet?.let {
            it.classifyId?.let { classifyId ->
                vh.init(classifyId)
            }
        }
        // Reload the wallet balance when the money field loses focus while empty
        findViewById<MoneyEditTextView>(R.id.edtMoney).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // The reload runs only when the field is empty, so a typed amount is kept.
                if (findViewById<MoneyEditTextView>(R.id.edtMoney).text.toString().isEmpty()){
                    wallet?.let {
                        it.classifyId?.let { classifyId ->
                            vh.init(classifyId)
                        }
                    }
                }
            }
        }
        // Clearing focus here leaves neither field focused when the screen opens.
        findViewById<EditText>(R.id.edtName).clearFocus()
        findViewById<MoneyEditTextView>(R.id.edtMoney).clearFocus()
    }

    companion object {
        /**
         * Extra key used by startUI for the Parcelable WalletDBData.
         */
        const val resultDataKey = "walletAddData"
        const val addWalletActivityRequestCode = 999
        /**
         * name and data are added only when non-null, and the screen starts for a result with
         * request code addWalletActivityRequestCode.
         */
        fun startUI(activity: Activity, bookId: String, classifyType: String, name: String?, data: WalletDBData? = null) {
            val intent = Intent(activity, AddWalletActivity::class.java)
            intent.putExtra("book_id", bookId)
            intent.putExtra("classify_type", classifyType)
            name?.let {
                intent.putExtra("name", it)
            }
            data?.let {
                // The cast throws ClassCastException if the WalletDBData instance is not
                // Parcelable.
                intent.putExtra(resultDataKey, it as Parcelable)
            }
            activity.startActivityForResult(intent, addWalletActivityRequestCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountBookManager.setSelectBook()
    }
}
