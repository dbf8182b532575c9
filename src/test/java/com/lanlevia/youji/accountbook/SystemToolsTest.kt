/*
 * Robolectric tests for the tools on the record screen's 系统 tab and the screens they open:
 * transfer, refund, collection, asset change, adjustment, the wallet chooser, the debtor and
 * creditor lists, and repayments. Most tests reach a screen through `tile` or an intent and fill
 * it with `pickWallet`, `type` and `tap`. Each then checks both the stored `RegisterTable` rows
 * and what the screen shows. Work handed to other threads is awaited with `TestHost.idle`, wrapped
 * in `settled` where one pass may not be enough. Amounts are typed in yuan and stored in fen:
 * typing "30" stores 3000.
 */
package com.lanlevia.youji.accountbook

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.TestHost.io
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.ui.AddWalletActivity
import com.lanlevia.youji.accountbook.ui.register.HomeRegisterFragment
import com.lanlevia.youji.accountbook.ui.register.TransferActivity
import com.lanlevia.youji.accountbook.ui.register.TransferFragment
import com.lanlevia.youji.accountbook.ui.tuikuan.TuikuanActivity
import com.lanlevia.youji.accountbook.ui.wallet.ChooseWalletActivity
import com.lanlevia.youji.accountbook.ui.yingfukuanxiang.FrgAccountYingfukuanxiangRegisterVH
import com.lanlevia.youji.accountbook.ui.yingfukuanxiang.YingfukuanrenActivity
import com.lanlevia.youji.accountbook.ui.yingfukuanxiang.YingfukuanxiangHuankuanActivity
import com.lanlevia.youji.accountbook.ui.yingshoukuanxiang.ShoukuanActivity
import com.lanlevia.youji.accountbook.ui.yingshoukuanxiang.YingshoukuanrenActivity
import com.lanlevia.youji.accountbook.ui.zichanbodong.ZichanbodongActivity
import com.lanlevia.youji.accountbook.vh.FrgAccountYingshoukuanxiangRegisterVH
import com.lanlevia.youji.common.IntentValueManager
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.lanlevia.youji.accountbook.ui.tuikuan.ShoukuanActivity as CollectionActivity

@RunWith(RobolectricTestRunner::class)
class SystemToolsTest {
    /**
     * Custom getters, so each use reads the value again; `book` follows
     * `AccountBookManager.currentBook` even after a test replaces it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val book get() = AccountBookManager.currentBook
    private val dao get() = DbManager.database.registerDao()

    @Before
    fun setUp() {
        // The host is started before the book is selected, and then idled so the selection's
        // queued work has run before any test reads `book`.
        TestHost.start()
        AccountBookManager.setSelectBook()
        TestHost.idle()
    }

    /**
     * Retries [check] over TestHost.idle: a task just handed to a pool thread is not counted as
     * pending until that thread has taken it, so one idle may return before it ran.
     */
    private fun <T> settled(check: () -> T): T {
        // Up to 50 guarded attempts, each failure followed by an idle, so a slow check gets 50
        // chances to pass.
        repeat(50) {
            try {
                return check()
            } catch (e: Throwable) {
                TestHost.idle()
            }
        }
        // The 51st attempt runs unguarded, so a check that never passes fails the test with its
        // own assertion error.
        return check()
    }

    /**
     * `income` is in fen: 5000 makes a wallet whose balance shows as ￥50.00.
     */
    private fun newWallet(name: String, income: Long = 0): String {
        val id = io { DBService.insertClassify(book.id, ClassifyType.WALLET.type, name, null) }
        // The starting balance is booked as an INCOME record into the wallet, so `change` must
        // skip it later.
        if (income > 0) DBService.saveRecord(RegisterTable().apply {
            bookId = book.id
            registerName = RegisterType.INCOME.typeName
            walletClassifyInId = id
            registerMoney = income
            registerTime = System.currentTimeMillis()
        })
        // Returns only once the book's wallet list holds the new id and its sum equals `income`,
        // so later screens see both.
        settled { assertTrue(book.walletList.any { it.id == id } && io { DBService.getWalletSum(id) } == income) }
        return id
    }

    private fun person(type: AccountbookClassifyType, name: String): String {
        val id = io { DBService.insertClassify(book.id, type.type, name, null) }
        // The id is looked for in both person maps, so this works for either
        // `AccountbookClassifyType` passed in.
        settled { assertTrue(book.yingshoukuanrenList.containsKey(id) || book.yingfukuanrenList.containsKey(id)) }
        return id
    }

    private inline fun <reified T : Activity> open(intent: Intent): T {
        // `setup()` takes the activity through create, start and resume; the idle then lets its
        // first loads run.
        val activity = Robolectric.buildActivity(T::class.java, intent).setup().get()
        TestHost.idle()
        return activity
    }

    /** Taps a tile of the record screen's 系统 tab and returns the intent it starts. */
    private fun tile(name: String): Intent {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup()
        // The tools list is a `TransferFragment` child of the record fragment; it is waited for
        // because it may not exist yet right after `show`.
        val record = host.get().show(HomeRegisterFragment::class.java)
        val tools = settled { record.childFragmentManager.fragments.filterIsInstance<TransferFragment>().single() }
        // `single` throws unless exactly one tile carries `name`, so a missing or doubled tile
        // fails here.
        rows(tools.requireView().findViewById(R.id.recyclerView))
            .single { it.findViewById<TextView>(R.id.content).text == name }.performClick()
        // The started intent is read before the host is torn down, and the caller opens it as a
        // fresh activity.
        return shadowOf(host.get()).nextStartedActivity.also { host.pause().stop().destroy() }
    }

    private fun rows(list: RecyclerView): List<View> {
        // Without a measure and a large layout the list binds no rows, and
        // `findViewHolderForAdapterPosition` would return null and fail the `!!`.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 20000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Finds the one row whose `nameId` text equals `name`; zero or several matches throw.
     */
    private fun row(list: RecyclerView, name: String, nameId: Int) =
        rows(list).single { it.findViewById<TextView>(nameId).text == name }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Sets the text with no idle, so text watchers run at once, as the "+30" check right after
     * typing relies on.
     */
    private fun type(activity: Activity, id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        TestHost.idle()
    }

    private fun title(activity: Activity) = text(activity, R.id.business_common_txt_title)

    /** Opens the wallet chooser from [view], taps the wallet named [name]; the screen then shows it in [shown]. */
    private fun pickWallet(screen: Activity, view: Int, name: String, shown: Int) {
        screen.findViewById<View>(view).performClick()
        // The chooser is opened as a started-for-result activity, so its request is captured here
        // and answered below by hand.
        val request = shadowOf(screen).nextStartedActivityForResult
        val chooser = open<ChooseWalletActivity>(request.intent)
        settled { row(chooser.findViewById(R.id.list), name, R.id.txtWalletName) }.performClick()
        // Feeds the chooser's result back into the screen, like a return from the chooser.
        shadowOf(screen).receiveResult(request.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        // Done only when the screen shows the picked name in `shown`, so the next step sees the
        // wallet as set.
        settled { assertEquals(name, text(screen, shown)) }
    }

    private fun inputDialog(screen: Activity, input: String) {
        tap(screen, R.id.business_common_txt_menu)
        // The menu tap is expected to show an `AlertDialog` whose content holds an `EditText`.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText(dialog.window!!.decorView)!!.setText(input)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
    }

    /**
     * Depth-first search of the view tree; returns the first `EditText` met, or null if there is
     * none.
     */
    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }

    @Test
    fun transferBetweenTwoWallets() {
        val out = newWallet("转出钱包")
        val into = newWallet("转入钱包")
        // Both wallets hold nothing, so the balances checked below come from this transfer alone.
        val screen = open<TransferActivity>(tile("转账"))
        // Each wallet is picked into the other slot on purpose, for the swap below to undo.
        pickWallet(screen, R.id.outWalletView, "转入钱包", R.id.outWalletNameView)
        pickWallet(screen, R.id.inWalletView, "转出钱包", R.id.inWalletNameView)
        // Picked the wrong way round: the swap exchanges the two picked wallets.
        tap(screen, R.id.convertView)
        settled { assertEquals(listOf("转出钱包", "转入钱包"), listOf(text(screen, R.id.outWalletNameView), text(screen, R.id.inWalletNameView))) }
        // 30 out and 29.5 in: stored as 3000 and 2950 fen, with the difference kept on the one
        // record.
        type(screen, R.id.outMoneyView, "30")
        type(screen, R.id.inMoneyView, "29.5")
        screen.findViewById<View>(R.id.btnSave).performClick()
        // The screen reloads the balances as soon as the main thread runs, which can come before
        // the pool thread has stored the record (seen, left as it is); so the record goes first.
        var tries = 0
        // Polls the stored records every 5 ms, up to 2000 times, before idling the screen.
        while (io { dao.getAllByWalletId(into) }.isEmpty() && tries++ < 2000) Thread.sleep(5)
        TestHost.idle()

        settled {
            assertEquals("转账成功", ShadowToast.getTextOfLatestToast())
            val row = io { dao.getAllByWalletId(into) }.single()
            // One record holds both sides: `registerMoney` is the out amount, `registerMoneySub`
            // the in amount, and the out wallet is kept on `walletClassifyOutId`.
            assertEquals(listOf(RegisterType.TRANSFER.typeName, 3000L, 2950L, out),
                listOf(row.registerName, row.registerMoney, row.registerMoneySub, row.walletClassifyOutId))
            // Balances show as "-30" and "29.5", and the out amount field is cleared for a new
            // entry.
            assertEquals(listOf("-30", "29.5", ""),
                listOf(text(screen, R.id.outWalletSum), text(screen, R.id.inWalletSum), text(screen, R.id.outMoneyView)))
        }
        // A new transfer leaves the screen open, unlike an edited one.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun editedTransferKeepsItsWallets() {
        val out = newWallet("旧转出钱包")
        val into = newWallet("旧转入钱包")
        // 1000 fen on each side, shown below as "10".
        val transfer = RegisterTable().apply {
            bookId = book.id
            registerName = RegisterType.TRANSFER.typeName
            walletClassifyOutId = out
            walletClassifyInId = into
            registerMoney = 1000
            registerMoneySub = 1000
            registerTime = System.currentTimeMillis()
        }
        DBService.saveRecord(transfer)
        // Waits until the record can be read back, so the edit screen opens on a stored row.
        settled { io { dao.getSingleData(transfer.id) }!! }
        // As a row of the bills' 转账 tab opens it.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        TransferActivity.startUI(host, transfer)
        // The intent from `startUI` is opened as its own activity, so the edit runs on the screen
        // the bills list would start.
        val screen = open<TransferActivity>(shadowOf(host).nextStartedActivity)
        settled { assertEquals(listOf("旧转出钱包", "旧转入钱包", "10"),
            listOf(text(screen, R.id.outWalletNameView), text(screen, R.id.inWalletNameView), text(screen, R.id.outMoneyView))) }
        // Only the out amount changes: 12 becomes 1200, while `registerMoneySub` stays 1000.
        type(screen, R.id.outMoneyView, "12")
        tap(screen, R.id.btnSave)

        settled {
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
            // Saving an edit closes the screen.
            assertTrue(screen.isFinishing)
            val row = io { dao.getAllByWalletId(into) }.single()
            // The same id in the result proves the edit updated the record in place rather than
            // adding a second one.
            assertEquals(listOf(transfer.id, out, 1200L, 1000L),
                listOf(row.id, row.walletClassifyOutId, row.registerMoney, row.registerMoneySub))
        }
    }

    @Test
    fun refundGoesIntoTheChosenWallet() {
        val wallet = newWallet("退款钱包")
        // Tiles are found by their shown text, so renaming a tile breaks these lookups.
        val screen = open<TuikuanActivity>(tile("退款"))
        pickWallet(screen, R.id.walletView, "退款钱包", R.id.btnWalletName)
        // 12.5 is stored as 1250 fen; the wallet's shown balance becomes ￥12.50.
        type(screen, R.id.moneyView, "12.5")
        tap(screen, R.id.btnSave)

        settled {
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
            val row = io { dao.getAllByWalletId(wallet) }.single()
            assertEquals(listOf(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Tuikuan.typeName, 1250L),
                listOf(row.registerName, row.registerMoney))
            // The shown balance is reloaded after saving, not kept from before.
            assertEquals("￥12.50", text(screen, R.id.btnWalletSum))
        }
    }

    @Test
    fun collectionIsBookedAsItsOwnType() {
        val wallet = newWallet("收款钱包")
        // `CollectionActivity` is the tuikuan package's `ShoukuanActivity`; the alias keeps it
        // apart from the debtor `ShoukuanActivity` used further down.
        val screen = open<CollectionActivity>(tile("普通收款"))
        assertEquals("收款", title(screen))
        pickWallet(screen, R.id.walletView, "收款钱包", R.id.btnWalletName)
        type(screen, R.id.moneyView, "8")
        tap(screen, R.id.btnSave)

        settled {
            val row = io { dao.getAllByWalletId(wallet) }.single()
            assertEquals(listOf(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Shoukuan.typeName, 800L),
                listOf(row.registerName, row.registerMoney))
            // An 8 on an empty wallet gives 800 fen and a shown balance of ￥8.00.
            assertEquals("￥8.00", text(screen, R.id.btnWalletSum))
        }
    }

    /** The record [ZichanbodongActivity] booked on [wallet] beside its opening income. */
    private fun change(wallet: String) =
        io { dao.getAllByWalletId(wallet) }.single { it.registerName != RegisterType.INCOME.typeName }

    @Test
    fun assetChangeBooksTheDifferenceAndItsTipOpensAdjustment() {
        // Starting balance 5000 fen (￥50.00) gives the difference below.
        val wallet = newWallet("理财钱包", income = 5000)
        val screen = open<ZichanbodongActivity>(tile("资产涨跌"))
        pickWallet(screen, R.id.btnWallet, "理财钱包", R.id.btnWalletName)
        assertEquals("￥50.00", text(screen, R.id.btnWalletSum))
        // The new total is typed, not the change: 80 minus 50 shows "+30".
        type(screen, R.id.edtMoney, "80")
        assertEquals("+30", text(screen, R.id.txtShow))
        tap(screen, R.id.btnSave)

        settled {
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
            // The difference is booked, 30 yuan as 3000 fen; `change` finds it by skipping the
            // opening INCOME record.
            assertEquals(listOf(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Zichanzhangdie.typeName, 3000L),
                change(wallet).let { listOf(it.registerName, it.registerMoney) })
            // The shown balance becomes the typed total, ￥80.00.
            assertEquals("￥80.00", text(screen, R.id.btnWalletSum))
        }

        // The tip carries exactly one `ClickableSpan`; it is called directly instead of a touch on
        // the text.
        val tip = screen.findViewById<TextView>(R.id.txtDesc)
        (tip.text as Spanned).getSpans(0, tip.text.length, ClickableSpan::class.java).single().onClick(tip)
        // The span starts the same activity class, which then acts as the adjustment screen.
        val adjust = open<ZichanbodongActivity>(shadowOf(screen).nextStartedActivity)
        assertEquals("调账", title(adjust))
        // The adjustment screen hides the tip, so it cannot lead back to itself.
        assertEquals(View.GONE, adjust.findViewById<View>(R.id.txtDesc).visibility)
    }

    @Test
    fun adjustmentBooksTheDifferenceAsAdjustment() {
        val wallet = newWallet("调账钱包", income = 5000)
        // The 调账 tile opens the same `ZichanbodongActivity` class, told apart by its title.
        val screen = open<ZichanbodongActivity>(tile("调账"))
        assertEquals("调账", title(screen))
        pickWallet(screen, R.id.btnWallet, "调账钱包", R.id.btnWalletName)
        // Waited for here because the balance load may finish after the pick.
        settled { assertEquals("￥50.00", text(screen, R.id.btnWalletSum)) }
        type(screen, R.id.edtMoney, "20")
        // Typing 20 against ￥50.00 shows "-30".
        assertEquals("-30", text(screen, R.id.txtShow))
        tap(screen, R.id.btnSave)

        settled {
            // A fall is stored as a negative amount: -3000 fen.
            assertEquals(listOf(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_TIAOZHANG.typeName, -3000L),
                change(wallet).let { listOf(it.registerName, it.registerMoney) })
            assertEquals("￥20.00", text(screen, R.id.btnWalletSum))
        }
    }

    @Test
    fun walletChooserListsBalancesAddsAndReturnsAWallet() {
        // 9 999 900 fen makes this wallet rank first in a list sorted by balance.
        val rich = newWallet("富余钱包", income = 9_999_900)
        val chooser = open<ChooseWalletActivity>(Intent(app, ChooseWalletActivity::class.java))
        val list = chooser.findViewById<RecyclerView>(R.id.list)
        fun shown() = rows(list).map {
            it.findViewById<TextView>(R.id.txtWalletName).text.toString() + " " + it.findViewById<TextView>(R.id.txtWalletSum).text
        }
        // The expected rows are the book's wallets ordered by balance, highest first, each shown
        // through `AccountUtil.toRmbByFen`.
        val expected = io { book.walletList.map { it.name to DBService.getWalletSum(it.id) }.sortedByDescending { it.second } }
        // Compares the whole list, so the order and the money format both count.
        settled { assertEquals(expected.map { it.first + " " + AccountUtil.toRmbByFen(it.second) }, shown()) }

        tap(chooser, R.id.business_common_txt_menu)
        // The add screen is started for a result from the chooser's menu and opened here from that
        // request.
        val add = open<AddWalletActivity>(shadowOf(chooser).nextStartedActivityForResult.intent)
        type(add, R.id.edtName, "新建的钱包")
        type(add, R.id.edtMoney, "5")
        tap(add, R.id.business_common_txt_menu)
        settled {
            assertTrue(book.walletList.any { it.name == "新建的钱包" })
            // The chooser lists the new wallet with its 5 entered as starting money, without being
            // reopened.
            assertTrue(shown().contains("新建的钱包 5"))
        }

        row(list, "富余钱包", R.id.txtWalletName).performClick()
        // Picking a row returns the wallet's id through `IntentValueManager` and closes the
        // chooser.
        assertEquals(rich, IntentValueManager.getValue(shadowOf(chooser).resultIntent, String::class.java))
        assertTrue(chooser.isFinishing)
    }

    /** Adds two persons, deletes one with its debts, then picks the other. */
    private fun maintainPersons(screen: Activity, type: AccountbookClassifyType, debt: AccountRegisterType, tag: String) {
        // Names end in `tag` so `names()` can ignore other persons in the book, such as those
        // added by other tests.
        inputDialog(screen, "甲方$tag")
        inputDialog(screen, "乙方$tag")
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        fun names() = rows(list).map { it.findViewById<TextView>(R.id.classifyName).text.toString() }.filter { it.endsWith(tag) }
        settled { assertEquals(listOf("甲方$tag", "乙方$tag"), names()) }
        // Name to id; a repeated name would keep only the last id.
        val ids = io { DBService.queryBookClassifyList(book.id, type.type, "") }.associate { it.name to it.classifyId }
        // A 1000 fen debt tied to the person about to be deleted, to prove the delete reaches
        // their records.
        val debtRecord = RegisterTable().apply {
            bookId = book.id
            registerName = debt.typeName
            memberClassifyId = ids["乙方$tag"]
            registerMoney = 1000
            registerTime = System.currentTimeMillis()
        }
        DBService.saveRecord(debtRecord)
        settled { io { dao.getSingleData(debtRecord.id) }!! }

        // Taps the row's own delete control, then confirms in the dialog it opens.
        row(list, "乙方$tag", R.id.classifyName).findViewById<View>(R.id.deleteView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settled {
            // Deleting marks rather than removes: the person and their debt record can still be
            // read, with `delete` set.
            assertTrue(io { DbManager.database.classifyDao().get(ids["乙方$tag"]!!) }!!.delete)
            assertTrue(io { dao.getSingleData(debtRecord.id) }!!.delete)
            // The deleted person leaves the list; the other stays.
            assertEquals(listOf("甲方$tag"), names())
        }

        // Tapping a row picks that person: their id is returned and the screen closes.
        row(list, "甲方$tag", R.id.classifyName).performClick()
        assertEquals(ids["甲方$tag"], IntentValueManager.getValue(shadowOf(screen).resultIntent, String::class.java))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun debtorListAddsDeletesAndPicks() {
        val screen = open<YingshoukuanrenActivity>(Intent(app, YingshoukuanrenActivity::class.java))
        assertEquals("应收款人", title(screen))
        // Debtors are tagged "借款人", so their names differ from the creditors' in the test below.
        maintainPersons(screen, AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren,
            AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG, "借款人")
    }

    @Test
    fun creditorListAddsDeletesAndPicks() {
        val screen = open<YingfukuanrenActivity>(Intent(app, YingfukuanrenActivity::class.java))
        assertEquals("应付款人", title(screen))
        maintainPersons(screen, AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanren,
            AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG, "出借人")
    }

    @Test
    fun repaymentFromADebtorNewAndEdited() {
        val debtor = person(AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren, "还款的债务人")
        val wallet = newWallet("收回钱包")
        // As the debtor screen's 收款 menu starts it.
        val screen = open<ShoukuanActivity>(Intent(app, ShoukuanActivity::class.java).also {
            // A `Data` with the debtor's id and name makes the screen a new collection from that
            // debtor.
            IntentValueManager.putValue(it, FrgAccountYingshoukuanxiangRegisterVH.Data(debtor, "还款的债务人", 0))
        })
        assertEquals("收款：还款的债务人", title(screen))
        pickWallet(screen, R.id.walletView, "收回钱包", R.id.txtWalletName)
        // The new wallet holds nothing, so its sum shows ￥0.00.
        settled { assertEquals("￥0.00", text(screen, R.id.txtSum)) }
        // 20 is stored as 2000 fen, tied to the debtor through `memberClassifyId`.
        type(screen, R.id.moneyView, "20")
        tap(screen, R.id.btnSave)
        assertEquals("收款成功", settled { ShadowToast.getTextOfLatestToast()!! })
        assertTrue(screen.isFinishing)
        val row = settled { io { dao.getAllByWalletId(wallet) }.single() }
        assertEquals(listOf(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanxiang_Huankuan.typeName, debtor, 2000L),
            listOf(row.registerName, row.memberClassifyId, row.registerMoney))

        // As a row of the debtor's 还款记录 tab opens it.
        val edit = open<ShoukuanActivity>(Intent(app, ShoukuanActivity::class.java).also { IntentValueManager.putValue(it, row) })
        settled { assertEquals(listOf("收款：还款的债务人", "20", "收回钱包"),
            listOf(title(edit), text(edit, R.id.moneyView), text(edit, R.id.txtWalletName))) }
        type(edit, R.id.moneyView, "25")
        tap(edit, R.id.btnSave)
        settled {
            val edited = io { dao.getAllByWalletId(wallet) }.single()
            // Same id, same debtor, new amount 2500: the edit updated the record in place.
            assertEquals(listOf(row.id, debtor, 2500L), listOf(edited.id, edited.memberClassifyId, edited.registerMoney))
        }
    }

    @Test
    fun repaymentToACreditorNewAndEdited() {
        val creditor = person(AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanren, "要还的债主")
        // Starting balance 10000 fen (￥100.00).
        val wallet = newWallet("还款钱包", income = 10000)
        // As the creditor screen's 还款 menu starts it.
        val screen = open<YingfukuanxiangHuankuanActivity>(Intent(app, YingfukuanxiangHuankuanActivity::class.java).also {
            IntentValueManager.putValue(it, FrgAccountYingfukuanxiangRegisterVH.Data(creditor, "要还的债主", 0))
        })
        // `txtDesc` labels the amount field on this screen.
        assertEquals(listOf("还款：要还的债主", "还款金额"), listOf(title(screen), text(screen, R.id.txtDesc)))
        pickWallet(screen, R.id.walletView, "还款钱包", R.id.txtWalletName)
        settled { assertEquals("￥100.00", text(screen, R.id.txtSum)) }
        type(screen, R.id.moneyView, "30")
        tap(screen, R.id.btnSave)
        assertEquals("还款成功", settled { ShadowToast.getTextOfLatestToast()!! })
        assertTrue(screen.isFinishing)
        // The wallet also holds its opening income, so the repayment is the one record whose out
        // wallet is this wallet.
        val row = settled { io { dao.getAllByWalletId(wallet) }.single { it.walletClassifyOutId == wallet } }
        assertEquals(listOf(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanxiang_Huankuan.typeName, creditor, 3000L),
            listOf(row.registerName, row.memberClassifyId, row.registerMoney))
        // Paying out 3000 fen leaves 10000 - 3000 = 7000.
        assertEquals(7000L, io { DBService.getWalletSum(wallet) })

        // As a row of the creditor's repayment tab opens it.
        val edit = open<YingfukuanxiangHuankuanActivity>(
            Intent(app, YingfukuanxiangHuankuanActivity::class.java).also { IntentValueManager.putValue(it, row) })
        // The edit screen shows the stored 3000 fen as "30".
        assertEquals("30", text(edit, R.id.moneyView))
        type(edit, R.id.moneyView, "35")
        tap(edit, R.id.btnSave)
        settled {
            val edited = io { dao.getSingleData(row.id) }!!
            // Read back by id; the wallet and creditor stay as they were while the amount becomes
            // 3500.
            assertEquals(listOf(wallet, creditor, 3500L), listOf(edited.walletClassifyOutId, edited.memberClassifyId, edited.registerMoney))
        }
    }

    @Test
    fun transferRefusesMissingWalletsAmountsAndOneWalletTwice() {
        val screen = open<TransferActivity>(tile("转账"))
        val refusals = ArrayList<String>()
        // Each save clears old toasts first, so the refusal recorded is the one this tap produced.
        fun save(activity: Activity) {
            ShadowToast.reset()
            tap(activity, R.id.btnSave)
            refusals.add(settled { ShadowToast.getTextOfLatestToast()!! })
        }
        // Nothing filled in: the first refusal is about the out amount.
        save(screen)
        type(screen, R.id.outMoneyView, "1")
        save(screen)
        type(screen, R.id.inMoneyView, "1")
        // Picking the book's first wallet as the in-wallet brings the same-account refusal
        // asserted below.
        pickWallet(screen, R.id.inWalletView, book.walletList[0].name, R.id.inWalletNameView)
        save(screen)

        // A book with one wallet, then with none; made current without telling the open screens.
        val current = book
        // A new book, so deleting its wallets cannot touch the current book's wallets.
        io { DBService.createBook("钱包少的账本", 0, null) }
        val few = io { DbManager.database.bookDao().queryName("钱包少的账本").first().id }
        val wallets = io { DBService.queryCurrentBook(few).walletList }
        for (keep in listOf(1, 0)) {
            // `drop(keep)` deletes all but the first `keep` wallets: one is left on the first pass
            // and none on the second.
            io { wallets.drop(keep).forEach { DBService.deleteClassify(few, it.id) } }
            AccountBookManager.currentBook = io { DBService.queryCurrentBook(few) }
            // A fresh screen is opened for each pass, so it reads the replaced current book.
            save(open<TransferActivity>(Intent(app, TransferActivity::class.java)))
        }
        // Puts the original book back so later steps and `book` read it again.
        AccountBookManager.currentBook = current

        // The five refusals in the order the saves were made: no out amount, no in amount, same
        // wallet, a book with one wallet, a book with none.
        assertEquals(listOf("出账金额必须大于0", "入账金额必须大于0", "不能选择相同的账户", "入账账户不能为空", "出账账户不能为空"), refusals)
    }

    @Test
    fun systemToolsRefuseEmptyOrUnchangedAmounts() {
        val refund = open<TuikuanActivity>(tile("退款"))
        // Saving a refund with no amount is refused.
        tap(refund, R.id.btnSave)
        assertEquals("金额必须大于0", settled { ShadowToast.getTextOfLatestToast()!! })

        val change = open<ZichanbodongActivity>(tile("资产涨跌"))
        ShadowToast.reset()
        // An empty new total is refused with this message.
        tap(change, R.id.btnSave)
        assertEquals("请检查金额填写是否正确", settled { ShadowToast.getTextOfLatestToast()!! })
        ShadowToast.reset()
        // Typing the current balance, read from the screen without its ￥ prefix and waited for,
        // gives no change, and the same refusal follows.
        type(change, R.id.edtMoney, settled { text(change, R.id.btnWalletSum).removePrefix("￥").also { assertTrue(it.isNotEmpty()) } })
        tap(change, R.id.btnSave)
        assertEquals("请检查金额填写是否正确", settled { ShadowToast.getTextOfLatestToast()!! })
    }

    @Test
    fun debtScreensRefuseEmptyAndRepeatedNamesAndNoAmount() {
        val debtors = open<YingshoukuanrenActivity>(Intent(app, YingshoukuanrenActivity::class.java))
        // A name of only a space counts as empty.
        inputDialog(debtors, " ")
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        (ShadowDialog.getLatestDialog() as AlertDialog).dismiss()
        inputDialog(debtors, "重名的人")
        // Waits until the first "重名的人" is in the list, so the second one hits the duplicate check.
        settled { assertTrue(debtors.listData.any { it.name == "重名的人" }) }
        inputDialog(debtors, "重名的人")
        assertEquals("名称已经存在", ShadowToast.getTextOfLatestToast())
        val creditors = open<YingfukuanrenActivity>(Intent(app, YingfukuanrenActivity::class.java))
        // The creditor screen refuses an empty name in the same way.
        inputDialog(creditors, "")
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())

        // The first listed debtor with an empty name is enough for the collection screen to open.
        val debtor = FrgAccountYingshoukuanxiangRegisterVH.Data(debtors.listData[0].classifyId, "", 0)
        val collect = open<ShoukuanActivity>(Intent(app, ShoukuanActivity::class.java).also { IntentValueManager.putValue(it, debtor) })
        ShadowToast.reset()
        tap(collect, R.id.btnSave)
        assertEquals("金额必须大于0", settled { ShadowToast.getTextOfLatestToast()!! })
        val creditor = FrgAccountYingfukuanxiangRegisterVH.Data(person(AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanren, "无额的债主"), "无额的债主", 0)
        val repay = open<YingfukuanxiangHuankuanActivity>(
            Intent(app, YingfukuanxiangHuankuanActivity::class.java).also { IntentValueManager.putValue(it, creditor) })
        ShadowToast.reset()
        // A typed zero is refused like an empty amount.
        type(repay, R.id.moneyView, "0")
        tap(repay, R.id.btnSave)
        assertEquals("金额必须大于0", settled { ShadowToast.getTextOfLatestToast()!! })
    }
}
