/*
 * Drives the record-entry screen end to end under Robolectric. Each test starts the test host,
 * initialises the plug-in and selects a book. It then opens screens through HostActivity or the
 * edit activity, taps category tiles, fills fields and saves. Finally it reads the register table
 * back through io and compares the stored values. Every opened screen goes into the shared opened
 * list, which tearDown closes in reverse. Nearly every UI step is followed by TestHost.idle so
 * posted work has run before the asserts. Saves are made logged out, so each one first passes the
 * prompt answered by saveLoggedOut.
 */
package com.lanlevia.youji.accountbook

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lanlevia.youji.accountbook.TestHost.io
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountBookRegisterEditActivity
import com.lanlevia.youji.accountbook.ui.register.HomeRegisterFragment
import com.lanlevia.youji.accountbook.util.AccountBookSharedSetting
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.common.util.DateUtils
import com.lanlevia.youji.common.util.MoneyUtil
import com.lanlevia.youji.mediator.account.LocalAccountService
import com.lanlevia.youji.mediator.accountbook.IAccountBookService
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import com.lanlevia.youji.mediator.util.MediatorServiceFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecordScreenTest {
    @Before
    fun setUp() {
        // The host is started first, then the plug-in is initialised and a book selected. idle
        // runs what the selection posted before any test reads book.
        TestHost.start()
        PluginIniter.init()
        AccountBookManager.setSelectBook()
        TestHost.idle()
    }

    /** Screens opened here, closed after each test so they stop observing the shared book. */
    private val opened = ArrayList<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        // The list is reversed so a screen opened later, such as an edit screen started from a
        // host, is destroyed before the one that started it.
        opened.reversed().forEach { it.pause().stop().destroy() }
        // Logging out undoes the login made in refusedSavesSayWhy, so each test begins logged out.
        TestHost.account.logout()
        TestHost.idle()
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is kept so
     * tearDown can destroy it.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()

    /**
     * This is read afresh on each use because tests switch the current book with setSelectBook.
     */
    private val book get() = AccountBookManager.currentBook
    private val dao get() = DbManager.database.classifyDao()
    /**
     * The suffix is nanoTime modulo 10000, at most four digits, so 午饭 becomes something like
     * 午饭1234. This keeps names and remarks apart from rows left by earlier tests.
     */
    private fun fresh(prefix: String) = prefix + System.nanoTime() % 10000

    /**
     * The fragment comes from the plug-in's IAccountBookService, not from a class named here. The
     * cast fails if what it hands out is not a HomeRegisterFragment.
     */
    private fun screen(): Pair<HostActivity, HomeRegisterFragment> {
        val host = open(HostActivity::class.java)
        // The !! fails the test if no IAccountBookService is registered with the factory.
        val service = MediatorServiceFactory.getInstance().get(IAccountBookService::class.java)!!
        val fragment = host.show(service.registerFragment) as HomeRegisterFragment
        TestHost.idle()
        return host to fragment
    }

    private fun editScreen(host: Activity): HomeRegisterFragment {
        // The edit activity is built from the intent the host last started, so a click or startUI
        // must have launched it just before this call.
        val edit = open(AccountBookRegisterEditActivity::class.java, shadowOf(host).nextStartedActivity)
        TestHost.idle()
        // single() requires the edit activity to hold exactly one fragment.
        return edit.supportFragmentManager.fragments.single() as HomeRegisterFragment
    }

    private fun rows(list: RecyclerView): List<View> {
        // RecyclerView binds holders only during layout. The list is measured and laid out at 1000
        // by 20000 pixels so that every adapter position gets a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 20000)
        // findViewHolderForAdapterPosition returns null for a row left unbound, and the !! turns
        // that into a failure.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * This takes the tile list from the view of the page-th entry of the fragment's fragments, so
     * that page's view must already exist.
     */
    private fun tiles(fragment: HomeRegisterFragment, page: Int) = rows(fragment.fragments[page].requireView().findViewById(R.id.recyclerView))

    private fun tap(fragment: HomeRegisterFragment, page: Int, name: String) {
        // first() throws if no tile on the page has that exact title.
        tiles(fragment, page).first { it.findViewById<TextView>(R.id.title_tv).text == name }.performClick()
        TestHost.idle()
    }

    private fun HomeRegisterFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun HomeRegisterFragment.type(id: Int, text: String) = requireView().findViewById<TextView>(id).setText(text)

    private fun HomeRegisterFragment.page(index: Int) {
        // Setting currentItem switches the pager page, and the idle lets the change settle before
        // tiles are read.
        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index
        TestHost.idle()
    }

    /** Presses save while logged out and answers 继续登记. */
    private fun saveLoggedOut(fragment: HomeRegisterFragment) {
        fragment.requireView().findViewById<View>(R.id.save).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // Checking the message makes sure the latest dialog is the logged-out prompt and not one
        // left from an earlier step.
        assertEquals("当前未登录，是否继续登记", shadowOf(ask).message.toString())
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestHost.idle()
    }

    /**
     * The row is found by its unique remark among all records of the current book. single() fails
     * on zero or several matches.
     */
    private fun saved(remark: String) = io { DbManager.database.registerDao().getAllByBook(book.id) }!!.single { it.remark == remark }

    /**
     * [0] takes the first parent category of the given type and throws if the book has none.
     */
    private fun firstParent(type: String) = io { dao.getParentClassify(-1, false, book.id, type) }[0]

    /**
     * This returns the first consume sub-category under the given parent, and throws if there is
     * none.
     */
    private fun firstChild(parent: ClassifyTable) =
        io { dao.getChildClassify(-1, false, book.id, ClassifyType.CONSUME.type, parent.id) }[0]

    /** An earlier record of the category, which makes its wallet the suggested one. */
    private fun earlierRecord(walletId: String, childId: String) = DBService.saveRecord(RegisterTable().apply {
        bookId = book.id
        registerName = RegisterType.EXPENDITURE.typeName
        walletClassifyOutId = walletId
        consumeClassifyId = childId
        // Amounts are in fen, since 12.34 typed on screen is stored as 1234 below, so 1 is the
        // smallest amount.
        registerMoney = 1
        registerTime = System.currentTimeMillis()
    })

    @Test
    fun expenseIsSavedAfterTheLoggedOutPrompt() {
        val parent = firstParent(ClassifyType.CONSUME.type)
        val child = firstChild(parent)
        // walletList and gitMemberList each need at least two entries for index 1.
        val wallet = book.walletList[1]
        val member = book.gitMemberList()[1]
        earlierRecord(wallet.id, child.id)
        val (_, fragment) = screen()
        // Tapping the parent opens its sub-categories on page 0. Tapping the child then selects
        // it, and the wallet view takes the suggested wallet checked next.
        tap(fragment, 0, parent.name)
        tap(fragment, 0, child.name)
        assertEquals(wallet.name, fragment.text(R.id.walletView))
        fragment.requireView().findViewById<View>(R.id.memberView).performClick()
        // Item 1 of the member picker is the member at index 1, which the stored memberClassifyId
        // confirms.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(1)
        val remark = fresh("午饭")
        // 12.34 yuan is stored as 1234 fen.
        fragment.type(R.id.moneyView, "12.34")
        fragment.type(R.id.remarkView, remark)
        saveLoggedOut(fragment)

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val row = saved(remark)
        assertEquals(listOf(RegisterType.EXPENDITURE.typeName, wallet.id, child.id, member.id, 1234L),
            listOf(row.registerName, row.walletClassifyOutId, row.consumeClassifyId, row.memberClassifyId, row.registerMoney))
        // With no date picked, the record gets a time on the current day, so it is at or after the
        // day's start.
        assertTrue(row.registerTime!! >= DateUtils.getDayStartTime())
        // After a save the money and remark fields are empty and the member returns to the book's
        // first member.
        assertEquals(listOf("", "", book.gitMemberList()[0].name),
            listOf(fragment.text(R.id.moneyView), fragment.text(R.id.remarkView), fragment.text(R.id.memberView)))
        // The today list under the form should now show the child's name with 1234 fen formatted
        // by toRmbByFenRmb.
        val today = rows(fragment.requireView().findViewById(R.id.listToday)).map {
            it.findViewById<TextView>(R.id.txtName).text.toString() to it.findViewById<TextView>(R.id.txtMoney).text.toString()
        }
        assertTrue(today.contains(child.name to AccountUtil.toRmbByFenRmb(1234)))
    }

    @Test
    fun incomeIsSavedOnThePickedDate() {
        val category = firstParent(ClassifyType.INCOME.type)
        val (_, fragment) = screen()
        // Page 1 holds the income categories, so the tile is tapped on page 1.
        fragment.page(1)
        tap(fragment, 1, category.name)
        fragment.requireView().findViewById<View>(R.id.dateView).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so month 0 here is January.
        picker.updateDate(2024, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        // The date view's text ends with a space, and the comparison includes it.
        assertEquals("2024-01-15 ", fragment.text(R.id.dateView))
        val remark = fresh("工资")
        // 200 yuan is stored as 20000 fen.
        fragment.type(R.id.moneyView, "200")
        fragment.type(R.id.remarkView, remark)
        // The wallet the screen preselects is captured by name before the save, to match it with
        // the stored walletClassifyInId.
        val wallet = book.walletList.first { it.name == fragment.text(R.id.walletView) }
        saveLoggedOut(fragment)

        val row = saved(remark)
        assertEquals(listOf(RegisterType.INCOME.typeName, wallet.id, category.id, 20000L),
            listOf(row.registerName, row.walletClassifyInId, row.incomeClassifyId, row.registerMoney))
        // Only the day part of the stored time is compared, formatted in the default time zone.
        assertEquals("2024-01-15", SimpleDateFormat("yyyy-MM-dd").format(row.registerTime))
    }

    /**
     * Holds the saved row together with the ids of the category, person and wallet the screen
     * used.
     */
    private class Debt(val row: RegisterTable, val category: String, val person: String, val wallet: String)

    /** Adds a person of [personType], then saves a record on [page] with its first category. */
    private fun saveDebt(page: Int, personType: AccountbookClassifyType, categoryType: AccountbookClassifyType): Debt {
        /**
         * A fresh person is inserted and the book is reselected before the screen opens, so the
         * person lists the screen reads are not empty.
         */
        io { DBService.insertClassify(book.id, personType.type, fresh("人")) }
        AccountBookManager.setSelectBook()
        TestHost.idle()
        val category = firstParent(categoryType.type)
        val (_, fragment) = screen()
        fragment.page(page)
        tap(fragment, page, category.name)
        val remark = fresh("借")
        fragment.type(R.id.moneyView, "50")
        fragment.type(R.id.remarkView, remark)
        /**
         * Page 2 takes its people from the receivable list, and every other page from the payable
         * list. The person is matched by the name the member view shows.
         */
        val people = if (page == 2) book.yingshoukuanrenList else book.yingfukuanrenList
        val person = people.values.first { it.name == fragment.text(R.id.memberView) }
        val wallet = book.walletList.first { it.name == fragment.text(R.id.walletView) }
        saveLoggedOut(fragment)
        return Debt(saved(remark), category.id, person.id, wallet.id)
    }

    @Test
    fun receivableIsSavedWithItsDebtor() {
        val debt = saveDebt(2, AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren,
            AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang)
        // A receivable stores its wallet as walletClassifyOutId and its category in
        // consumeClassifyId. 50 yuan is stored as 5000 fen.
        assertEquals(listOf(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.typeName, debt.wallet, debt.category, debt.person, 5000L),
            debt.row.let { listOf(it.registerName, it.walletClassifyOutId, it.consumeClassifyId, it.memberClassifyId, it.registerMoney) })
    }

    @Test
    fun payableIsSavedWithItsCreditor() {
        val debt = saveDebt(3, AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingfukuanren,
            AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingfukuanxiang)
        // A payable uses walletClassifyInId and incomeClassifyId instead, with the same person and
        // amount fields.
        assertEquals(listOf(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGFUKUANXIANG.typeName, debt.wallet, debt.category, debt.person, 5000L),
            debt.row.let { listOf(it.registerName, it.walletClassifyInId, it.incomeClassifyId, it.memberClassifyId, it.registerMoney) })
    }

    /** Taps 添加 on the expense page and names the new sub-category; returns its row. */
    private fun addChild(fragment: HomeRegisterFragment): ClassifyTable {
        // The 添加 tile opens a dialog whose view is an EditText, as the cast on the next lines
        // assumes.
        tap(fragment, 0, "添加")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val name = fresh("新")
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        // single() requires exactly one consume category in the book with the new name.
        return io { dao.queryBookTypeClassifyName(book.id, ClassifyType.CONSUME.type, name) }.single()
    }

    @Test
    fun addTileMakesASubCategoryInTheOpenParent() {
        val parent = firstParent(ClassifyType.CONSUME.type)
        val (_, fragment) = screen()
        tap(fragment, 0, parent.name)
        val row = addChild(fragment)
        // The new sub-category takes the open parent's id and icon background and gets the status
        // open.
        assertEquals(listOf(parent.id, parent.iconBackground, "open"), listOf(row.parentId, row.iconBackground, row.status))
        val names = tiles(fragment, 0).map { it.findViewById<TextView>(R.id.title_tv).text.toString() }
        // An opened parent's tiles start with 返回 and end with 添加, and the new child sits just
        // before 添加.
        assertEquals(listOf("返回", row.name, "添加"), listOf(names.first(), names[names.size - 2], names.last()))
    }

    @Test
    fun addTileOnAnEditedExpenseMakesASubCategoryOfItsParent() {
        val parent = firstParent(ClassifyType.CONSUME.type)
        val (host, _) = screen()
        // startUI launches the edit activity from the host, and editScreen then builds it from
        // that started intent.
        AccountBookRegisterEditActivity.startUI(host, RegisterTable().apply {
            bookId = book.id
            registerName = RegisterType.EXPENDITURE.typeName
            consumeClassifyId = firstChild(parent).id
            registerMoney = 100
            registerTime = System.currentTimeMillis()
        })
        // No parent tile is tapped here, so the parent must come from the edited record's consume
        // category.
        assertEquals(parent.id, addChild(editScreen(host)).parentId)
    }

    @Test
    fun suggestedWalletThatArrivesAfterTheViewIsGoneIsStillTaken() {
        val parent = firstParent(ClassifyType.CONSUME.type)
        val child = firstChild(parent)
        val wallet = book.walletList[1]
        earlierRecord(wallet.id, child.id)
        val (host, fragment) = screen()
        tap(fragment, 0, parent.name)
        // The host takes the screen away before the suggestion for the tapped tile comes back.
        tiles(fragment, 0).first { it.findViewById<TextView>(R.id.title_tv).text == child.name }.performClick()
        // Detaching removes the fragment's view while the wallet suggestion for the tapped tile
        // may still be pending. The idle then lets it finish.
        host.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        TestHost.idle()
        // registerData is read directly because there is no view left to check.
        assertEquals(wallet.id, fragment.registerData.walletId)
    }

    @Test
    fun editFromTheTodayListKeepsIdAndMember() {
        val child = firstChild(firstParent(ClassifyType.CONSUME.type))
        val member = book.gitMemberList()[1]
        val wallet = book.walletList[1]
        // nanoTime modulo 90000 plus 10000 gives an amount from 10000 to 99999 fen. This lets the
        // row be found in the today list by its formatted money.
        val money = 10000 + System.nanoTime() % 90000
        val record = RegisterTable().apply {
            bookId = book.id
            registerName = RegisterType.EXPENDITURE.typeName
            walletClassifyOutId = wallet.id
            consumeClassifyId = child.id
            memberClassifyId = member.id
            registerMoney = money
            registerTime = System.currentTimeMillis()
        }
        DBService.saveRecord(record)
        TestHost.idle()
        val (host, fragment) = screen()
        // Clicking a row of the today list opens the edit screen for that record.
        rows(fragment.requireView().findViewById(R.id.listToday))
            .first { it.findViewById<TextView>(R.id.txtMoney).text == AccountUtil.toRmbByFenRmb(money) }.performClick()
        val edit = editScreen(host)
        // The edit form must show the record's member, its wallet and the amount converted by
        // fenToYuan.
        assertEquals(listOf(member.name, wallet.name, MoneyUtil.fenToYuan(money).toString()),
            listOf(edit.text(R.id.memberView), edit.text(R.id.walletView), edit.text(R.id.moneyView)))
        // 1.5 yuan is stored as 150 fen.
        edit.type(R.id.moneyView, "1.5")
        saveLoggedOut(edit)

        // Saving an edited record finishes the edit activity.
        assertTrue(edit.requireActivity().isFinishing)
        // The delayed scroll reset after the save finds the closed screen's view gone.
        opened.removeAt(opened.size - 1).pause().stop().destroy()
        // The main looper is advanced by 300 ms so the work the save posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val row = io { DbManager.database.registerDao().getSingleData(record.id) }!!
        // The row keeps its id, member, wallet and category, and only the amount changes to 150.
        assertEquals(listOf(150L, member.id, wallet.id, child.id),
            listOf(row.registerMoney, row.memberClassifyId, row.walletClassifyOutId, row.consumeClassifyId))
    }

    @Test
    fun editingAReceivableKeepsItsDebtor() {
        // Two debtors are inserted so the book is sure to hold at least two.
        io { repeat(2) { DBService.insertClassify(book.id, AccountbookClassifyType.ACCOUNTBOOK_REGISTER_TYPE_Yingshoukuanren.type, fresh("人$it")) } }
        AccountBookManager.setSelectBook()
        TestHost.idle()
        // Taking the last of at least two debtors makes the check fail if the edit screen shows
        // the first debtor instead.
        val debtor = book.yingshoukuanrenList.values.last()
        val record = RegisterTable().apply {
            bookId = book.id
            registerName = AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_YINGSHOUKUANXIANG.typeName
            walletClassifyOutId = book.walletList[0].id
            consumeClassifyId = book.yingshoukuanxiangList.values.first().id
            memberClassifyId = debtor.id
            registerMoney = 500
            registerTime = System.currentTimeMillis()
        }
        DBService.saveRecord(record)
        val (host, _) = screen()
        AccountBookRegisterEditActivity.startUI(host, record)
        val edit = editScreen(host)
        assertEquals(debtor.name, edit.text(R.id.memberView))
        saveLoggedOut(edit)
        // After the save the same record still points at that debtor.
        assertEquals(debtor.id, io { DbManager.database.registerDao().getSingleData(record.id) }!!.memberClassifyId)
    }

    /** A new book without the open categories of [types]; it is made the current one. */
    private fun bookWithout(vararg types: String): String {
        val name = fresh("空账本")
        val id = io {
            // The new book's id is not taken from createBook but looked up by its fresh name.
            DBService.createBook(name, 0, null)
            val created = DBService.queryBookList().first { it.name == name }.id
            // Every open classify of the listed types is deleted from the new book.
            dao.queryBookClassify(created, "open").filter { it.type in types }.forEach { dao.delete(it.id, 0) }
            created
        }
        AccountBookManager.setSelectBook(id)
        TestHost.idle()
        return id
    }

    @Test
    fun bookWithoutWalletsOrDebtCategoriesGetsDefaults() {
        val previous = book.id
        val id = bookWithout(ClassifyType.WALLET.type, AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingshoukuanxiang.type,
            AccountbookClassifyType.ACCOUNTBOOK_CLASSIFYTYPE_Yingfukuanxiang.type)
        // Before any screen opens, the new book has no wallets and no payable categories.
        assertTrue(io { DBService.queryCurrentBook(id) }.let { it.walletList.isEmpty() && it.yingfukuanxiangList.isEmpty() })
        // One start brings the wallets and, once they exist, the debt categories.
        screen()
        // The book is read straight from the database, not through currentBook, before the
        // previous book is reselected.
        val loaded = io { DBService.queryCurrentBook(id) }
        // The previous book is restored before the asserts, so a failing assert does not leave the
        // emptied book selected.
        AccountBookManager.setSelectBook(previous)
        TestHost.idle()
        assertEquals(setOf("现金", "支付宝", "微信", "其他"), loaded.walletList.map { it.name }.toSet())
        assertEquals(setOf("借出", "代付"), loaded.yingshoukuanxiangList.values.map { it.name }.toSet())
        assertEquals(setOf("借入"), loaded.yingfukuanxiangList.values.map { it.name }.toSet())
    }

    @Test
    fun bookWithoutMembersRefusesTheSave() {
        val previous = book.id
        bookWithout(ClassifyType.MEMBER.type)
        val (_, fragment) = screen()
        // Opening the screen on a book without members shows this toast.
        assertEquals("账本数据有问题", ShadowToast.getTextOfLatestToast())
        fragment.type(R.id.moneyView, "3")
        saveLoggedOut(fragment)
        // The toast is read before the book is switched back. It shows the save is refused with
        // the category message.
        val toast = ShadowToast.getTextOfLatestToast()
        AccountBookManager.setSelectBook(previous)
        TestHost.idle()
        assertEquals("请选择分类", toast)
    }

    /**
     * Returns the last child of the decor view whose class simple name is Overlay, or null when
     * none is showing.
     */
    private fun guide(activity: Activity): ViewGroup? = (activity.window.decorView as ViewGroup).let { decor ->
        (0 until decor.childCount).map { decor.getChildAt(it) }.lastOrNull { it.javaClass.simpleName == "Overlay" } as ViewGroup?
    }

    @Test
    fun guideRunsOnceOnTheFirstShow() {
        val (host, _) = screen()
        // Each click on the overlay moves on to the next of the three steps. Each step's title is
        // the overlay's first child.
        listOf("选择记账类型", "输入金额", "保存这笔账单").forEach { title ->
            val overlay = guide(host)!!
            assertEquals(title, (overlay.getChildAt(0) as TextView).text.toString())
            overlay.performClick()
            TestHost.idle()
        }
        // After the third step no overlay is left, the closing toast shows and GUIDE_SHOW is
        // stored as true.
        assertNull(guide(host))
        assertEquals("开始记账", ShadowToast.getTextOfLatestToast())
        assertTrue(AccountBookSharedSetting.getBoolean(AccountBookSharedSetting.GUIDE_SHOW, false))
        // A second screen shows no guide because the flag is already set.
        assertNull(guide(screen().first))
    }

    @Test
    fun refusedSavesSayWhy() {
        val current = book.id
        // The book's records are counted first, and the last assert shows that none of the refused
        // attempts added a row.
        val before = io { DbManager.database.registerDao().getAllByBook(current) }!!.size
        val parent = firstParent(ClassifyType.CONSUME.type)
        val child = firstChild(parent)
        val (host, fragment) = screen()
        fragment.type(R.id.moneyView, "3")
        saveLoggedOut(fragment)
        // An amount with no category picked is refused.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast())
        tap(fragment, 0, parent.name)
        tap(fragment, 0, child.name)
        // An empty amount with a category picked is refused next.
        fragment.type(R.id.moneyView, "")
        saveLoggedOut(fragment)
        assertEquals("金额必须大于 0", ShadowToast.getTextOfLatestToast())
        // The 系统 page hands on no category, whatever was picked before.
        fragment.page(4)
        fragment.type(R.id.moneyView, "3")
        saveLoggedOut(fragment)
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast())
        fragment.page(0)

        tap(fragment, 0, "添加")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The same dialog is used for both inputs: blank text, and a name that already exists as a
        // sub-category.
        listOf("  " to "内容不能为空", child.name to "名称已经存在").forEach { (input, message) ->
            (shadowOf(dialog).view as EditText).setText(input)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            TestHost.idle()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        dialog.dismiss()

        // A record without a wallet, opened for editing.
        AccountBookRegisterEditActivity.startUI(host, RegisterTable().apply {
            bookId = book.id
            registerName = RegisterType.EXPENDITURE.typeName
            consumeClassifyId = child.id
            registerMoney = 100
            registerTime = System.currentTimeMillis()
        })
        saveLoggedOut(editScreen(host))
        // A record opened for editing without a wallet is refused on save.
        assertEquals("请选择钱包", ShadowToast.getTextOfLatestToast())

        // After login, save no longer asks about being logged out. Since no key is stored for the
        // book, it shows the missing-key prompt instead.
        TestHost.account.login(LocalAccountService.LOCAL_USER_ID, false)
        TestHost.idle()
        // The save is pressed directly because saveLoggedOut expects the logged-out prompt.
        fragment.requireView().findViewById<View>(R.id.save).performClick()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(shadowOf(prompt).message.startsWith("检查到本地缺少账本密钥"))
        TestHost.idle()
        assertEquals(before, io { DbManager.database.registerDao().getAllByBook(current) }!!.size)
    }
}
