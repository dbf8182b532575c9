/*
 * Robolectric tests that drive the account-book plug-in's wallet, total-assets, bills and
 * debtor/creditor screens end to end and compare what they render with what the database holds.
 * Each test creates its data in one of two ways: through a real screen (the add-wallet form), or
 * through DBService.saveRecord via record. It then opens activities, measures their RecyclerViews
 * so every row is bound, and reads row texts. Amounts are stored in fen, so 1234 is shown as
 * 12.34. Background pools and the main looper do the work, so after every action a check must go
 * through TestHost.idle or settled before the views are read. Names and remarks come from fresh,
 * so lookups by them match exactly one row.
 */
package com.lanlevia.youji.accountbook

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lanlevia.youji.accountbook.TestHost.io
import com.lanlevia.youji.accountbook.data.WalletDBData
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountBookItemIndicateView
import com.lanlevia.youji.accountbook.ui.AccountBookRegisterEditActivity
import com.lanlevia.youji.accountbook.ui.AccountQianbaoActivity
import com.lanlevia.youji.accountbook.ui.AccountYingshoukuanrenActivity
import com.lanlevia.youji.accountbook.ui.AddWalletActivity
import com.lanlevia.youji.accountbook.ui.tuikuan.ShoukuanActivity
import com.lanlevia.youji.accountbook.ui.yingfukuanxiang.YingfukuanxiangHuankuanActivity
import com.lanlevia.youji.accountbook.ui.zichan.ZongzichanActivity
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.Gsons
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import kotlin.math.max
import com.lanlevia.youji.accountbook.ui.yingshoukuanxiang.ShoukuanActivity as RepaymentActivity

/**
 * setUp starts the host first because it sets the context, base URL and account service. Only then
 * are the plug-in and book initialised, and setUp idles so their asynchronous start-up has
 * finished before any test body runs.
 */
@RunWith(RobolectricTestRunner::class)
class WalletsBillsTest {
    /**
     * Read from AccountBookManager on every access, so it always gives the book that setSelectBook
     * chose in setUp.
     */
    private val book get() = AccountBookManager.currentBook
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds, 86,400,000. It is used to widen a date range by a day on each side
     * and to move records 40 days before the month begins.
     */
    private val day = 24L * 60 * 60 * 1000
    /**
     * Controllers of every screen a test opens, kept so that tearDown can pause, stop and destroy
     * them.
     */
    private val opened = ArrayList<ActivityController<Activity>>()

    @Before
    fun setUp() {
        TestHost.start()
        PluginIniter.init()
        AccountBookManager.setSelectBook()
        TestHost.idle()
    }

    /** Screens left open would keep observing the shared change LiveData in later tests. */
    @After
    fun tearDown() {
        // Reversed so that screens opened later, which sit on top, are torn down before the
        // screens beneath them.
        opened.reversed().forEach { it.pause().stop().destroy() }
        TestHost.idle()
    }

    /**
     * TestHost.idle can return while a pool thread that was handed a task has not started it yet,
     * so the checks after an action are retried, a bounded number of times, until they hold.
     */
    private fun <T> settled(check: () -> T): T {
        // Each round idles first and then runs the check. The first result that throws nothing is
        // returned, so settled serves both to wait and to fetch a value such as a row or a dialog.
        repeat(40) {
            TestHost.idle()
            runCatching(check).onSuccess { return it }
        }
        // After 40 failed rounds the check runs once more without runCatching, so the test fails
        // with the check's own assertion or exception.
        return check()
    }

    /**
     * Appends the last six digits of nanoTime. For example, 1234567890123 gives prefix followed by
     * 890123, which keeps names and remarks distinct between calls in a run.
     */
    private fun fresh(prefix: String) = prefix + (System.nanoTime() % 1_000_000)

    /**
     * The intent must name an explicit component, or the non-null assertion throws. setup() takes
     * the screen through create, start and resume, and the idle lets its first loads arrive.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()
        TestHost.idle()
        return screen
    }

    /** The intent of the screen that an action starts, as the code builds it. */
    private fun started(action: () -> Unit): Intent {
        val shadow = shadowOf(app)
        // Polling nextStartedActivity removes entries from the queue, so this empties it. The
        // intent returned afterwards is then the one started by action, not one left over from
        // earlier.
        while (shadow.nextStartedActivity != null) Unit
        action()
        // The start can follow background work. Until an intent appears, the non-null assertion
        // throws inside settled and the round is retried.
        return settled { shadow.nextStartedActivity!! }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * The indicator view inside debtor, creditor and summary rows. Its hint holds the name and its
     * content holds the formatted amount.
     */
    private val View.item get() = findViewById<AccountBookItemIndicateView>(R.id.item)
    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun rows(root: View) = rows(root.findViewById<RecyclerView>(R.id.list))

    /**
     * Gives the list a fixed width of 1080 and an unspecified height so it lays out every adapter
     * item. Without that, findViewHolderForAdapterPosition would return null for rows off screen,
     * and the non-null assertion would throw.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Reads the first list with the id list under the activity's content view.
     */
    private fun Activity.rows() = rows(findViewById<View>(android.R.id.content))

    /** Selects a tab of a pager screen and returns its page. */
    private fun page(screen: Activity, index: Int): View {
        // Switching the tab moves the pager, and idling lets the page's fragment attach. The
        // return relies on getItem giving that attached fragment, since requireView throws for a
        // fragment without a view.
        screen.findViewById<SlidingTabLayout>(R.id.tab).currentTab = index
        TestHost.idle()
        return (screen.findViewById<ViewPager>(R.id.viewpager).adapter as FragmentPagerAdapter).getItem(index).requireView()
    }

    private fun delete(row: View) {
        // A long press shows an AlertDialog whose list view is taken from the shadow. Position 0
        // is the entry that removes the record, as the assertions after each delete confirm.
        row.performLongClick()
        val menu = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).view as ListView
        menu.performItemClick(menu, 0, 0)
    }

    private fun pickDay(time: Long) {
        // Calendar and DatePickerDialog.updateDate both count months from zero, so the fields pass
        // across unchanged. The time zone is the default one, the same as the screen's.
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        TestHost.idle()
    }

    /** The dialog a FragmentDialogWrapper shows, once its fragment transaction has run. */
    private fun wrapped() = settled {
        // Until the fragment transaction runs, getLatestDialog may still return an earlier dialog.
        // The check therefore also requires the dialog to be showing and to contain confirmView.
        ShadowDialog.getLatestDialog()!!.also { assertTrue(it.isShowing && it.findViewById<View>(R.id.confirmView) != null) }
    }

    /** A record saved by DBService.saveRecord, as the record screens save it. */
    private fun record(type: String, money: Long, time: Long = System.currentTimeMillis(), fill: RegisterTable.() -> Unit) =
        RegisterTable().apply {
            // Defaults are set first and fill runs after them, so a test can override any of them.
            // A fresh remark lets the row be found on screen.
            bookId = book.id
            registerName = type
            registerMoney = money
            registerTime = time
            remark = fresh("备注")
            fill()
            DBService.saveRecord(this)
            // Waits until the saved id appears among records of the same type, so the screens
            // opened afterwards can see it.
            settled { assertTrue(io { DBService.getRegisters(type) }.any { it.id == id }) }
        }

    private fun bills() = open(Intent(app, AccountQianbaoActivity::class.java))

    private fun assets() = open(Intent(app, ZongzichanActivity::class.java))

    /**
     * The same helper serves the add and edit screens: both read these two fields and save on the
     * title-bar menu.
     */
    private fun fillWallet(add: Activity, name: String, money: String) {
        add.findViewById<EditText>(R.id.edtName).setText(name)
        add.findViewById<EditText>(R.id.edtMoney).setText(money)
        add.click(R.id.business_common_txt_menu)
    }

    /**
     * single() throws unless exactly one wallet in the current book has this name, which fresh
     * names ensure.
     */
    private fun walletId(name: String) =
        io { DbManager.database.classifyDao().queryBookTypeClassifyName(book.id, ClassifyType.WALLET.type, name) }.single().id

    /** A wallet added on the add screen as AddWalletActivity.startUI opens it. */
    private fun addWallet(money: String): Pair<String, String> {
        val name = fresh("钱包")
        // The extras passed here are the book id and the wallet classify type, the inputs the add
        // screen reads.
        val add = open(Intent(app, AddWalletActivity::class.java).putExtra("book_id", book.id)
            .putExtra("classify_type", ClassifyType.WALLET.type))
        fillWallet(add, name, money)
        // The screen finishes only after saving, and the book's wallet list must show the new name
        // before its id is looked up.
        settled { assertTrue(add.isFinishing && book.getWalletList().any { it.name == name }) }
        return walletId(name) to name
    }

    /**
     * single() fails while the tile is absent or duplicated, so it can be retried inside settled.
     */
    private fun tile(assets: Activity, name: String) = assets.rows().single { it.text(R.id.txt_jine_type) == name }

    private fun editor(name: String): Activity {
        val assets = assets()
        // Opens total assets, waits for the wallet's tile, and taps it. The editor intent that the
        // tap starts is then opened, while the assets screen stays in opened.
        return open(started { settled { tile(assets, name) }.performClick() })
    }

    /** A debtor or creditor added as the person screens add one. */
    private fun person(type: AccountbookClassifyType): Pair<String, String> {
        val name = fresh("人")
        // The person is inserted straight into the classify table, not through a screen. The wait
        // accepts either map because the same helper serves debtors and creditors.
        val id = io { DBService.insertClassify(book.id, type.type, name, null) }
        settled { assertTrue(book.yingshoukuanrenList.containsKey(id) || book.yingfukuanrenList.containsKey(id)) }
        return id to name
    }

    @Test
    fun walletAddedFromTotalAssetsBooksItsOpeningBalance() {
        val assets = assets()
        val add = open(started { assets.click(R.id.business_common_txt_menu) })
        assertEquals("添加钱包", add.text(R.id.business_common_txt_title))
        val name = fresh("钱包")
        add.findViewById<View>(R.id.switcher).performClick()
        fillWallet(add, name, "12.34")

        // A count of exactly 1 shows the assets list refreshed to include the new wallet without
        // listing it twice.
        settled { assertEquals(1, assets.rows().count { it.text(R.id.txt_jine_type) == name }) }
        assertEquals("设置账本余额成功", toast())
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        assertTrue(add.isFinishing)
        // extent is JSON decoded as WalletDBData. Its trust flag follows the switcher tapped
        // above.
        val wallet = io { DbManager.database.classifyDao().get(walletId(name)) }!!
        assertTrue(Gsons.get().fromJson(wallet.extent, WalletDBData::class.java).trust)
        val records = io { DbManager.database.registerDao().getAllByWalletId(wallet.id) }
        // An opening balance of "12.34" is booked as one record of 1234 fen, not as a field on the
        // wallet.
        assertEquals(listOf("调账" to 1234L), records.map { it.registerName to it.registerMoney })
    }

    @Test
    fun walletTileOpensItsEditorWhichRenamesAndRebalances() {
        val (id, name) = addWallet("12.34")
        val edit = editor(name)
        assertEquals("编辑钱包", edit.text(R.id.business_common_txt_title))
        assertEquals(name, edit.text(R.id.edtName))
        // The editor loads the balance asynchronously, so 1234 fen appears as "12.34" only after
        // the wait.
        settled { assertEquals("12.34", edit.text(R.id.edtMoney)) }

        fillWallet(edit, "$name-改", "20")
        // "20" becomes a balance of 2000 fen. The wait polls the database sum rather than the
        // screen, which finishes on save.
        settled { assertEquals(2000L, io { DBService.getWalletSum(id) }) }
        assertEquals("调账成功", toast())
        assertTrue(edit.isFinishing)
        assertEquals("$name-改", io { DbManager.database.classifyDao().get(id) }!!.name)
    }

    @Test
    fun walletStatementListsItsRecordsSigned() {
        val (id, name) = addWallet("12.34")
        // Dated one second in the future so that it sorts before the opening balance, in the order
        // the statement assertion expects.
        record(RegisterType.EXPENDITURE.typeName, 500, System.currentTimeMillis() + 1000) {
            walletClassifyOutId = id
            consumeClassifyId = book.getConsumeList()[0].id
        }
        val statement = open(started { editor(name).click(R.id.btnZhangdan) })
        assertEquals(name, statement.text(R.id.business_common_txt_title))
        settled {
            val shown = statement.rows().map { it.text(R.id.txt_yongtu) to it.text(R.id.txt_jine) }
            // Outgoing money gets a minus sign and incoming a plus: 500 fen out shows "-5" and
            // 1234 fen in shows "+12.34".
            assertEquals(listOf("支出" to "-5", "调账" to "+12.34"), shown)
        }

        // Statement rows do not open an editor; tapping one only shows a toast.
        statement.rows()[0].performClick()
        settled { assertEquals("账单页面暂不提供编辑功能", toast()) }
    }

    @Test
    fun totalAssetsShowOnceTheEyeIsTapped() {
        val (_, name) = addWallet("56.78")
        val assets = assets()
        // Amounts stay masked as "****" until the eye button is tapped.
        settled { assertEquals(listOf("****", "****"), listOf(assets.text(R.id.txt_zichan), tile(assets, name).text(R.id.txtJine))) }

        assets.click(R.id.btn_look)
        val wallets = book.getWalletList()
        // The expected figures are computed here from DBService and the DAO, independently of the
        // screen. today gets a "+" only when positive, and amounts owed or owing are clamped at
        // zero with max.
        val sum = io { wallets.sumOf { DBService.getWalletSum(it.id) } }
        val today = io { wallets.sumOf { DBService.getWalletSumToday(it.id) } }
        val dao = DbManager.database.registerDao()
        val owed = io { dao.querySum(book.id, "应收款项")!! - dao.querySum(book.id, "应收款项还款")!! }
        val owing = io { dao.querySum(book.id, "应付款项")!! - dao.querySum(book.id, "应付款项还款")!! }
        settled {
            assertEquals(listOf(AccountUtil.toRmbByFenFormat(sum), (if (today > 0) "+" else "") + AccountUtil.toRmbByFenFormat(today),
                AccountUtil.toRmbByFen(max(owed, 0)), AccountUtil.toRmbByFen(max(owing, 0))),
                listOf(R.id.txt_zichan, R.id.txtZichanbodong, R.id.txtYingshouSum, R.id.txtYingfuSum).map { assets.text(it) })
            // The new wallet's only record is today's opening balance, so its tile shows 5678 fen
            // both as its balance and as today's change.
            assertEquals(listOf(AccountUtil.toRmbByFenFormat(5678), "+" + AccountUtil.toRmbByFenFormat(5678)),
                listOf(R.id.txtJine, R.id.txtBodong).map { tile(assets, name).text(it) })
        }
        assertEquals(wallets.size, assets.rows().size)

        val bills = open(started { assets.click(R.id.viewYingfukuanxiang) })
        // Tapping the owing figure opens the bills screen on page 5, the creditor tab read in the
        // creditor test.
        assertEquals(5, bills.findViewById<ViewPager>(R.id.viewpager).currentItem)
    }

    @Test
    fun expenseBillsFilterByCategoryAndDateAndDeleteOnLongPress() {
        val wallet = book.getWalletList()[0]
        // Only categories with a parent are used. The second one comes from a different parent, so
        // a filter on the first one's parent group keeps one record and hides the other.
        val children = book.getConsumeList().filter { !it.parentId.isNullOrEmpty() }
        val firstCategory = children[0]
        val secondCategory = children.first { it.parentId != firstCategory.parentId }
        val spend = { money: Long, category: String, time: Long ->
            record(RegisterType.EXPENDITURE.typeName, money, time) {
                walletClassifyOutId = wallet.id
                consumeClassifyId = category
            }
        }
        val bills = bills()
        val expenses = page(bills, 0)
        // Strips the "¥ " prefix and parses the rest as a decimal, so totals can be compared by
        // arithmetic.
        val total = { expenses.text(R.id.sumMoneyView).removePrefix("¥ ").toBigDecimal() }
        val before = settled { total() }
        val first = spend(1500, firstCategory.id, System.currentTimeMillis())
        val second = spend(2500, secondCategory.id, System.currentTimeMillis())
        // Dated 40 days before the current month starts, so it falls outside the date range the
        // screen opens with and must not be listed.
        val old = spend(900, firstCategory.id, DateUtils.getMonthBegin(System.currentTimeMillis()) - 40 * day)

        val row = { r: RegisterTable -> rows(expenses).singleOrNull { it.text(R.id.txt_beizhu) == r.remark } }
        settled {
            assertEquals(listOf("¥ 15", wallet.name), listOf(R.id.txt_jine, R.id.txtWallet).map { row(first)!!.text(it) })
            // Only the two current records count: 1500 + 2500 fen adds 40 yuan, and the old record
            // adds nothing.
            assertEquals(before + 40.toBigDecimal(), total())
        }
        assertTrue(row(first)!!.text(R.id.txt_yongtu).startsWith(firstCategory.name))
        assertNull(row(old))
        val headers = rows(expenses).filter { it.findViewById<View>(R.id.viewName).visibility == View.VISIBLE }
        // A date header shows on exactly one row per distinct date, in list order: the header
        // dates equal the distinct row dates.
        assertEquals(rows(expenses).map { it.text(R.id.txt_time) }.distinct(), headers.map { it.text(R.id.txt_time) })
        val edit = started { row(first)!!.performClick() }
        assertEquals(AccountBookRegisterEditActivity::class.java.name, edit.component!!.className)
        // The register-id extra only has to contain the record's id, not equal it.
        assertTrue(edit.getStringExtra("key_register_id")!!.contains(first.id))

        bills.click(R.id.filtrationView)
        val filter = wrapped()
        val group = book.getConsumeList().single { it.id == firstCategory.parentId }.name
        // The filter dialog lists parent groups. The tap selects the first category's group, which
        // excludes the second category's record.
        settled { rows(filter.findViewById<RecyclerView>(R.id.recyclerView)).single { it.text(R.id.classParentView) == group } }
            .findViewById<View>(R.id.classParentView).performClick()
        filter.findViewById<View>(R.id.confirmView).performClick()
        settled { assertTrue(row(first) != null && row(second) == null) }
        val filtered = total()
        delete(row(first)!!)
        // Deleting the 15-yuan record lowers the filtered total by exactly that amount.
        settled { assertEquals(filtered - 15.toBigDecimal(), total()) }
        assertNull(row(first))
        assertTrue(io { DBService.getRegisters(RegisterType.EXPENDITURE.typeName) }.none { it.id == first.id })

        val earned = record(RegisterType.INCOME.typeName, 700) {
            walletClassifyInId = wallet.id
            incomeClassifyId = book.getIncomeList()[0].id
        }
        // Income records are listed on page 1, and 700 fen shows as "¥ 7".
        settled { assertEquals("¥ 7", rows(page(bills, 1)).single { it.text(R.id.txt_beizhu) == earned.remark }.text(R.id.txt_jine)) }
        page(bills, 0)
        // A range from one day before to one day after the old record's time brings it into the
        // list.
        chooseRange(bills, old.registerTime!! - day, old.registerTime!! + day)
        settled { assertEquals("¥ 9", row(old)!!.text(R.id.txt_jine)) }
    }

    @Test
    fun recreatedBillsScreenTakesTheChosenRange() {
        val old = record(RegisterType.EXPENDITURE.typeName, 900, DateUtils.getMonthBegin(System.currentTimeMillis()) - 40 * day) {
            walletClassifyOutId = book.getWalletList()[0].id
            consumeClassifyId = book.getConsumeList()[0].id
        }
        // recreate() replaces the activity instance, so every later step uses controller.get() to
        // reach the new one. The range picked there must still be applied after recreation.
        val controller = Robolectric.buildActivity(AccountQianbaoActivity::class.java).setup().recreate()
        @Suppress("UNCHECKED_CAST")
        opened.add(controller as ActivityController<Activity>)
        TestHost.idle()
        chooseRange(controller.get(), old.registerTime!! - day, old.registerTime!! + day)
        settled { assertEquals("¥ 9", rows(page(controller.get(), 0)).single { it.text(R.id.txt_beizhu) == old.remark }.text(R.id.txt_jine)) }
    }

    /** The date label of a bills screen opens the range dialog; both ends are picked in it. */
    private fun chooseRange(bills: Activity, start: Long, end: Long) {
        bills.click(R.id.business_common_txt_menu)
        val range = wrapped()
        range.findViewById<View>(R.id.startTimeView).performClick()
        pickDay(start)
        range.findViewById<View>(R.id.endTimeView).performClick()
        pickDay(end)
        range.findViewById<View>(R.id.confirmView).performClick()
    }

    @Test
    fun transferBillsShowBothSidesFilterByWalletAndDelete() {
        // The book must already hold at least two wallets to act as the two ends of the transfer.
        val (from, to) = book.getWalletList().let { it[0] to it[1] }
        val bills = bills()
        val transfers = page(bills, 6)
        val sums = { listOf(R.id.outSumMoneyView, R.id.inSumMoneyView).map { transfers.text(it).removePrefix("¥ ").toBigDecimal() } }
        val before = settled { sums() }
        val moved = record(RegisterType.TRANSFER.typeName, 5000) {
            walletClassifyOutId = from.id
            walletClassifyInId = to.id
            // 5000 fen leaves the first wallet and 4900 arrives in the second. The row shows "¥
            // 50" out and "¥ 49" in, and the difference shows as "¥ -1".
            registerMoneySub = 4900
        }
        val row = { rows(transfers).singleOrNull { it.text(R.id.txt_beizhu) == moved.remark } }
        settled {
            assertEquals(listOf(from.name, "¥ 50", to.name, "¥ 49", "¥ -1"), listOf(R.id.walletOutNameView,
                R.id.walletOutMoneyView, R.id.walletInNameView, R.id.walletInMoneyView, R.id.differenceMoneyView).map { row()!!.text(it) })
            assertEquals(listOf(before[0] + 50.toBigDecimal(), before[1] + 49.toBigDecimal()), sums())
        }

        // cancelSelectView clears the previous choice first, so a null wallet confirms with
        // nothing selected and every transfer shows again.
        val choose = { wallet: String? ->
            bills.click(R.id.filtrationView)
            val filter = wrapped()
            filter.findViewById<View>(R.id.cancelSelectView).performClick()
            wallet?.let { name ->
                settled { rows(filter.findViewById<RecyclerView>(R.id.recyclerView)).single { it.text(R.id.classifyName) == name } }
                    .findViewById<View>(R.id.classifyName).performClick()
            }
            filter.findViewById<View>(R.id.confirmView).performClick()
        }
        // Filtering by the receiving wallet hides this transfer, as the next assertion expects.
        choose(to.name)
        settled { assertNull(row()) }
        choose(null)
        delete(settled { row()!! })
        // Once the transfer is deleted, the outgoing and incoming sums return to their values
        // before it was recorded.
        settled { assertEquals(before, sums()) }
        assertNull(row())
    }

    @Test
    fun refundAndCollectionRowsOpenTheirOwnScreenAndDelete() {
        val (first, second) = book.getWalletList().let { it[0] to it[1] }
        val refund = record("退款", 880) { walletClassifyInId = first.id }
        val collection = record("收款", 660) { walletClassifyInId = second.id }
        val bills = bills()
        // Picks the row at the same position as the record among DBService.getRegisters for its
        // type, on the assumption that each tab lists records in that order.
        val row = { tab: Int, r: RegisterTable ->
            rows(page(bills, tab))[io { DBService.getRegisters(r.registerName) }.indexOfFirst { it.id == r.id }]
        }
        settled {
            // Collections are listed on page 3, and 660 fen shows as "¥ 6.6".
            assertEquals(listOf("收款", second.name, "¥ 6.6"), listOf(R.id.txt_yongtu, R.id.txtWallet, R.id.txt_jine).map { row(3, collection).text(it) })
        }

        val edit = open(started { row(3, collection).performClick() })
        assertTrue(edit is ShoukuanActivity)
        assertEquals("收款", edit.text(R.id.business_common_txt_title))
        settled { assertEquals(listOf(second.name, "6.6"), listOf(edit.text(R.id.btnWalletName), edit.text(R.id.moneyView))) }
        edit.findViewById<EditText>(R.id.moneyView).setText("7.7")
        edit.click(R.id.btnSave)
        settled { assertTrue(edit.isFinishing) }
        // The edit changes the amount from 6.6 to 7.7, that is 770 fen, on the same id, so the
        // existing record is updated and no new one is added.
        val saved = settled { io { DBService.getRegisters("收款") }.single { it.id == collection.id && it.registerMoney == 770L } }
        assertEquals(listOf("收款", second.id), listOf(saved.registerName, saved.walletClassifyInId))

        // Refunds are listed on page 2. Taking the count first lets the deletion be checked as
        // exactly one row fewer.
        val shown = settled { rows(page(bills, 2)).size.also { assertTrue(it > 0) } }
        delete(row(2, refund))
        settled { assertEquals(shown - 1, rows(page(bills, 2)).size) }
        assertTrue(io { DBService.getRegisters("退款") }.none { it.id == refund.id })
    }

    @Test
    fun debtorBalanceHistoryAndTheScreensTheyOpen() {
        val (debtor, name) = person(AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren)
        val wallet = book.getWalletList()[0].id
        val lent = record("应收款项", 10000) {
            walletClassifyOutId = wallet
            // firstOrNull leaves the category null if the book has no receivable categories.
            consumeClassifyId = book.yingshoukuanxiangList.keys.firstOrNull()
            memberClassifyId = debtor
        }
        val repaid = record("应收款项还款", 3000) {
            walletClassifyInId = wallet
            memberClassifyId = debtor
        }
        // A repayment with no receivable before it is owed back, not lent.
        val (repaidOnly, repaidOnlyName) = person(AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren)
        record("应收款项还款", 1000) { walletClassifyInId = wallet; memberClassifyId = repaidOnly }
        val debtors = page(bills(), 4)
        val row = { rows(debtors).single { it.item.hint.text == name } }
        settled { assertEquals("￥70.00", row().item.content.text.toString()) }
        // A repayment of 1000 fen with nothing lent gives the second debtor "￥-10.00".
        assertEquals("￥-10.00", rows(debtors).single { it.item.hint.text == repaidOnlyName }.item.content.text.toString())

        val person = open(started { row().performClick() })
        assertEquals("债务人：$name", person.text(R.id.business_common_txt_title))
        val history = { tab: Int -> rows(page(person, tab)).map { it.text(R.id.txt_beizhu) to it.text(R.id.txt_jine) } }
        // On the person screen, page 0 lists money lent and page 1 lists repayments.
        settled { assertEquals(listOf(lent.remark to "¥ 100", repaid.remark to "¥ 30"), history(0) + history(1)) }
        val edit = started { rows(page(person, 0)).single().performClick() }
        assertEquals(AccountBookRegisterEditActivity::class.java.name, edit.component!!.className)
        // A repayment row and the title-bar menu each open a screen of their own, while a loan row
        // opens the general record editor.
        val collect = open(started { rows(page(person, 1)).single().performClick() })
        assertEquals("收款：$name", collect.text(R.id.business_common_txt_title))
        val menu = started { person.click(R.id.business_common_txt_menu) }
        assertEquals(RepaymentActivity::class.java.name, menu.component!!.className)

        delete(rows(page(person, 1)).single())
        settled { assertEquals(0, rows(page(person, 1)).size) }
        // With the 30-yuan repayment deleted, the debtor's balance returns to the full 10000 fen,
        // "￥100.00".
        settled { assertEquals("￥100.00", row().item.content.text.toString()) }
    }

    @Test
    fun debtWhoseCategoryIsGoneStillListsOnItsDebtor() {
        val (debtor, name) = person(AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren)
        val lent = record("应收款项", 500) {
            walletClassifyOutId = book.getWalletList()[0].id
            // A fresh id matches no category, so the record points at one that is not in the book.
            consumeClassifyId = fresh("已删除的类别")
            memberClassifyId = debtor
        }
        val debtors = page(bills(), 4)
        val person = open(started { settled { rows(debtors).single { it.item.hint.text == name } }.performClick() })
        // The record is still listed under its debtor, with an empty category label.
        settled { assertEquals(listOf(lent.remark to ""), rows(page(person, 0)).map { it.text(R.id.txt_beizhu) to it.text(R.id.txt_yongtu) }) }
    }

    @Test
    fun creditorBalanceHistoryAndTheScreensTheyOpen() {
        val (creditor, name) = person(AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanren)
        val wallet = book.getWalletList()[0].id
        val borrowed = record("应付款项", 8000) {
            walletClassifyInId = wallet
            incomeClassifyId = book.yingfukuanxiangList.keys.firstOrNull()
            memberClassifyId = creditor
        }
        val repaid = record("应付款项还款", 2500) {
            walletClassifyOutId = wallet
            memberClassifyId = creditor
        }
        val (repaidOnly, repaidOnlyName) = person(AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanren)
        record("应付款项还款", 1000) { walletClassifyOutId = wallet; memberClassifyId = repaidOnly }
        val creditors = page(bills(), 5)
        val row = { rows(creditors).single { it.item.hint.text == name } }
        settled { assertEquals("￥55.00", row().item.content.text.toString()) }
        assertEquals("￥-10.00", rows(creditors).single { it.item.hint.text == repaidOnlyName }.item.content.text.toString())

        val person = open(started { row().performClick() })
        assertEquals("债务人：$name", person.text(R.id.business_common_txt_title))
        val history = { tab: Int -> rows(page(person, tab)).map { it.text(R.id.txt_beizhu) to it.text(R.id.txt_jine) } }
        settled { assertEquals(listOf(borrowed.remark to "¥ 80", repaid.remark to "¥ 25"), history(0) + history(1)) }
        val repay = started { rows(page(person, 1)).single().performClick() }
        // Here both the repayment row and the title-bar menu open the same repayment screen.
        assertEquals(YingfukuanxiangHuankuanActivity::class.java.name, repay.component!!.className)
        val menu = started { person.click(R.id.business_common_txt_menu) }
        assertEquals(YingfukuanxiangHuankuanActivity::class.java.name, menu.component!!.className)

        delete(rows(page(person, 1)).single())
        settled { assertEquals(0, rows(page(person, 1)).size) }
        // Deleting the 25-yuan repayment restores the creditor's balance to 8000 fen, "￥80.00".
        settled { assertEquals("￥80.00", row().item.content.text.toString()) }
    }

    @Test
    fun summaryTabShowsWalletBalancesOnceTheEyeIsTapped() {
        val (_, name) = addWallet("3.21")
        val screen = bills()
        // The summary is page 7.
        val summary = page(screen, 7)
        // All-time figures: the book title shows instead of the date range and the funnel.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.business_common_txt_title,
            R.id.business_common_txt_menu, R.id.filtrationView).map { screen.findViewById<View>(it).visibility })
        settled { assertEquals("****", summary.text(R.id.txt_zichan)) }
        summary.findViewById<View>(R.id.btn_look).performClick()
        // The expected wallet total, income and spending are read from DBService and formatted
        // with toRmbByFen, the same formatter the screen's figures are compared against.
        val sum = io { book.getWalletList().sumOf { DBService.getWalletSum(it.id) } }
        val income = io { DBService.getShouru() }
        val spent = io { DBService.getZhichu() }
        settled {
            assertEquals(listOf(sum, income, spent).map { AccountUtil.toRmbByFen(it) },
                listOf(R.id.txt_zichan, R.id.txtShouru, R.id.txtZhichu).map { summary.text(it) })
        }
        val row = rows(summary).single { it.item.hint.text == name }
        // 321 fen from "3.21" is shown as "￥3.21" in the summary row, which opens the wallet's
        // editor when tapped.
        assertEquals("￥3.21", row.item.content.text.toString())

        val edit = open(started { row.performClick() })
        assertEquals("编辑钱包", edit.text(R.id.business_common_txt_title))
        assertEquals(name, edit.text(R.id.edtName))
    }

    @Test
    fun refusedInputs() {
        val add = open(Intent(app, AddWalletActivity::class.java).putExtra("book_id", book.id)
            .putExtra("classify_type", ClassifyType.WALLET.type))
        // Saving with an empty name is refused with a toast, and so is saving under the name of a
        // wallet the book already has. Either way the screen stays open.
        add.click(R.id.business_common_txt_menu)
        settled { assertEquals("账户名称不能为空", toast()) }
        fillWallet(add, book.getWalletList()[0].name, "1")
        settled { assertEquals("名称已经存在", toast()) }
        assertFalse(add.isFinishing)

        val bills = bills()
        page(bills, 1)
        page(bills, 0)
        bills.click(R.id.business_common_txt_menu)
        val range = wrapped()
        range.findViewById<View>(R.id.startTimeView).performClick()
        // Only the start is set, two days past the end of the current month. The end is left as
        // the screen chose it, so the start comes after the end and confirming is refused.
        pickDay(DateUtils.getMonthEnd(System.currentTimeMillis()) + 2 * day)
        range.findViewById<View>(R.id.confirmView).performClick()
        settled { assertEquals("开始必须小于结束时间", toast()) }

        // Opened with no extras, the debtor screen shows an error toast and finishes at once.
        val person = open(Intent(app, AccountYingshoukuanrenActivity::class.java))
        settled { assertEquals("数据异常，可以加QQ群联系开发者", toast()) }
        assertTrue(person.isFinishing)
    }
}
