/*
 * Robolectric tests that drive the account book screens end to end: the book list, detail,
 * settings, rename, budget, secret key, creation after login, deletion, and member and expense
 * category editing. Each test makes a uniquely named book through DBService, starts screens with
 * Robolectric and replays the intents they fire. It then checks the stored rows alongside the
 * shown rows, toasts and dialogs. setUp remembers the current book, and tearDown logs out or
 * restores that book, so one test's choice of book does not carry into the next. TestHost.idle
 * runs after each action, before anything is checked.
 */
package com.lanlevia.youji.accountbook

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlevia.youji.accountbook.TestHost.io
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.BookTable
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.AccountBookItemIndicateViewB4
import com.lanlevia.youji.accountbook.ui.EditClassifyActivity
import com.lanlevia.youji.accountbook.ui.SelectClassifyActivity
import com.lanlevia.youji.accountbook.ui.ShowParentClassifyActivity
import com.lanlevia.youji.accountbook.ui.newbook.AccountBookDetailActivity
import com.lanlevia.youji.accountbook.ui.newbook.AccountBookSettingActivity
import com.lanlevia.youji.accountbook.ui.newbook.AccountBookSettingBudgetActivity
import com.lanlevia.youji.accountbook.ui.newbook.AccountBookSettingNameActivity
import com.lanlevia.youji.accountbook.ui.newbook.AccountBookSettingSecretKeyActivity
import com.lanlevia.youji.accountbook.ui.newbook.CreateAccountBookActivity
import com.lanlevia.youji.accountbook.ui.newbook.HomeAccountBookActivity
import com.lanlevia.youji.accountbook.util.AccountBookSharedSetting
import com.lanlevia.youji.accountbook.util.AccountUtil
import com.lanlevia.youji.accountbook.util.SpecialCalendar
import com.lanlevia.youji.business_common.widget.ItemEditView
import com.lanlevia.youji.business_common.widget.TopView
import com.lanlevia.youji.common.ThreadPool
import com.lanlevia.youji.mediator.accountbook.type.BookType
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import com.xuexiang.xui.widget.edittext.verify.VerifyCodeEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BooksCategoriesTest {
    @Before
    fun setUp() {
        // An idle pool thread can take a task before TestHost.idle counts it as running; with no
        // idle threads kept, each task gets a new thread, which is counted from the start.
        pools.forEach { it.setKeepAliveTime(1, TimeUnit.NANOSECONDS) }
        // The order matters. The host comes up, then the plugins, then a book is selected, and the
        // wait lets that selection finish before the current book id is read.
        TestHost.start()
        PluginIniter.init()
        AccountBookManager.setSelectBook()
        TestHost.idle()
        // Kept so tearDown can switch back when a test has made another book current.
        current = AccountBookManager.currentBook.id
    }

    @After
    fun tearDown() {
        // Adding a category makes its book current; logging out chooses a book itself.
        if (TestHost.account.isLogin) TestHost.account.logout() else AccountBookManager.setSelectBook(current)
        // Waits for the logout or book switch to finish before the pools get back their usual 60
        // second keep-alive.
        TestHost.idle()
        pools.forEach { it.setKeepAliveTime(60, TimeUnit.SECONDS) }
    }

    /**
     * These are the two pools whose keep-alive setUp shortens and tearDown restores.
     */
    private val pools = listOf(ThreadPool.networkPool, ThreadPool.uiPool)
    private var current = ""

    private var serial = 0
    /**
     * Builds a name from the prefix, the low five digits of nanoTime and a per-test counter. A
     * nanoTime ending in 12345 with serial 0 gives "书123450". Clashes with names from earlier runs
     * against the same database are rare.
     */
    private fun fresh(prefix: String) = prefix + System.nanoTime() % 100000 + serial++

    private fun newBook(budget: Long = 0): BookTable = io {
        val name = fresh("书")
        DBService.createBook(name, budget, null)
        // The book is read back by its unique name. single throws unless exactly one row has that
        // name.
        DbManager.database.bookDao().queryName(name).single()
    }

    private fun expense(book: BookTable) {
        // Stores one expense of 1250 for the book at the current time. The list shows it as ￥12.5,
        // so amounts are kept in fen.
        io { DBService.saveRecord(RegisterTable().apply {
            bookId = book.id; registerName = RegisterType.EXPENDITURE.typeName; registerMoney = 1250; registerTime = System.currentTimeMillis()
        }) }
        TestHost.idle()
    }

    /**
     * setup drives the activity through create, start and resume and makes it visible. The helper
     * waits before returning it.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { TestHost.idle() }

    /** Starts a screen with the book extras its callers put. */
    private fun <T : Activity> start(type: Class<T>, book: BookTable, vararg more: Pair<String, Long>): T =
        start(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("book_id", book.id).putExtra("book_id_name", book.name)
            .apply { more.forEach { putExtra(it.first, it.second) } })

    /** Starts the screen the given one opened last, with the intent it built. */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // Fails here if the screen launched a different class. If nothing was started, the intent
        // is null and the dereference throws.
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    private fun settings(book: BookTable) = start(AccountBookSettingActivity::class.java, book)

    private fun detail(book: BookTable) = start(AccountBookDetailActivity::class.java, book)

    private fun menu(activity: Activity) = activity.findViewById<View>(R.id.business_common_txt_menu).performClick().also { TestHost.idle() }

    private fun rows(activity: Activity, id: Int = R.id.recyclerView): List<View> {
        val list = activity.findViewById<RecyclerView>(id)
        // Measuring and laying out the list at 1000 by 5000 makes the RecyclerView bind its rows,
        // so each adapter position has a view holder. A row that is not laid out fails the !!.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Finds the detail row whose indicator hint equals the name. first throws when no row matches.
     */
    private fun detailRow(activity: Activity, name: String) =
        rows(activity, R.id.list).first { it.findViewById<AccountBookItemIndicateViewB4>(R.id.itemIndicateView).hint.text == name }

    /** The detail's 消费 row opens the parent categories. */
    private fun parents(book: BookTable): ShowParentClassifyActivity {
        val screen = detail(book)
        detailRow(screen, ClassifyType.CONSUME.typeName).performClick()
        return follow(screen, ShowParentClassifyActivity::class.java)
    }

    /**
     * The cast fails if the latest dialog is not an android.app.AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Searches the view tree depth first, including the root, for the first view of the given
     * type. Returns null when there is none.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
    else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** Types into the latest dialog's field and presses its positive button. */
    private fun answer(text: String) {
        val dialog = dialog()
        // The first EditText found in the dialog's window gets the text.
        find(dialog.window!!.decorView, EditText::class.java)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
    }

    private fun confirm() {
        // Only presses the positive button, for dialogs that have no field to fill.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
    }

    /**
     * Reads the text of the latest toast, so each check sees the message from the action just
     * taken.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast().toString()

    private fun classify(id: String) = io { DbManager.database.classifyDao().get(id) }

    @Test
    fun bookListShowsTotalsAndChoosingMakesCurrent() {
        val book = newBook()
        expense(book)
        val list = start(HomeAccountBookActivity::class.java)
        // Observing can deliver an existing value at once, so events is zeroed after both
        // observers are attached. Choosing a book must then fire the book live data once (1) and
        // the register live data once (10), which gives 11.
        var events = 0
        AccountBookManager.liveDataAccountBook.observe(list) { events++ }
        AccountBookManager.liveDataRegisterChange.observe(list) { events += 10 }
        events = 0
        val row = rows(list).first { text(it, R.id.title) == book.name }
        // 1250 fen shows as ￥12.5, and a book with no income shows ￥0.
        assertEquals("￥12.5", text(row, R.id.expenditureMoney))
        assertEquals("￥0", text(row, R.id.incomeMoney))
        assertFalse(row.findViewById<View>(R.id.selectIcon).isSelected)

        row.findViewById<View>(R.id.selectIcon).performClick()
        TestHost.idle()
        assertEquals(book.id, AccountBookManager.currentBook.id)
        assertEquals(book.id, AccountBookSharedSetting.getString("CURRENT_BOOK"))
        assertEquals(11, events)
        // After the click, exactly one row is marked as selected, and it is the chosen book.
        assertEquals(listOf(book.name), rows(list).filter { it.findViewById<View>(R.id.selectIcon).isSelected }.map { text(it, R.id.title) })
    }

    @Test
    fun detailShowsCountsAndTheShownBooksBudget() {
        val book = newBook(300000)
        expense(book)
        val screen = detail(book)
        val shown = rows(screen, R.id.list).map { it.findViewById<AccountBookItemIndicateViewB4>(R.id.itemIndicateView) }
            .map { it.hint.text.toString() to it.content.text.toString() }
        assertEquals(io { DBService.queryClassify(book.id) }.map { it.name to it.count.toString() }, shown)
        assertEquals("本月预算 " + AccountUtil.toRmbByFenFormat(300000), text(screen.window.decorView, R.id.txtBudget))
        assertEquals(AccountUtil.toRmbByFenFormat(1250), text(screen.window.decorView, R.id.txtBenyuezhichu))
        // The days left are the month's last day minus today, and the divisor is at least 1. For
        // example, 300000 - 1250 = 298750 fen over 10 days gives 29875 fen per day.
        val left = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) - SpecialCalendar.getMouthdayOfMonth()
        assertEquals(AccountUtil.toRmbByFenFormat((300000L - 1250) / Math.max(left, 1)), text(screen.window.decorView, R.id.txtShengyurijun))

        screen.findViewById<View>(R.id.txtBudget).performClick()
        val budget = follow(screen, AccountBookSettingBudgetActivity::class.java)
        // The budget editor shows the 300000 fen budget as 3000, in yuan.
        assertEquals("3000", budget.findViewById<EditText>(R.id.bookNameView).text.toString())
        assertEquals(book.id, budget.intent.getStringExtra("book_id"))
    }

    @Test
    fun renameFromTheSettings() {
        val book = newBook()
        val setting = settings(book)
        assertEquals(book.name, setting.findViewById<AccountBookItemIndicateViewB4>(R.id.personage).content.text.toString())
        setting.findViewById<View>(R.id.personage).performClick()
        val edit = follow(setting, AccountBookSettingNameActivity::class.java)
        val name = fresh("改")
        edit.findViewById<EditText>(R.id.bookNameView).setText(name)
        // Pressing the title bar's menu text saves the name typed above.
        menu(edit)
        assertEquals(name, io { DBService.getSingleBook(book.id) }!!.name)
        assertEquals("设置成功", toast())
        assertTrue(edit.isFinishing)
    }

    @Test
    fun budgetFromTheSettings() {
        val book = newBook()
        val setting = settings(book)
        setting.findViewById<View>(R.id.budget).performClick()
        val edit = follow(setting, AccountBookSettingBudgetActivity::class.java)
        edit.findViewById<EditText>(R.id.bookNameView).setText("1500")
        menu(edit)
        // 1500 typed in yuan is stored as 150000 fen.
        assertEquals(150000L, io { DBService.getSingleBook(book.id) }!!.budget)
        assertEquals("设置成功", toast())
    }

    @Test
    fun secretKeyIsSetOnceThenShown() {
        val book = newBook()
        val setting = settings(book)
        val row = setting.findViewById<AccountBookItemIndicateViewB4>(R.id.btnSecretKey)
        assertEquals("点击设置", row.content.text.toString())
        row.performClick()
        val key = follow(setting, AccountBookSettingSecretKeyActivity::class.java)
        key.findViewById<VerifyCodeEditText>(R.id.edtCode).editText.setText("a1b2c3")
        menu(key)
        // The key is kept in the shared settings under SECRET_KEY_ followed by the book id.
        assertEquals("a1b2c3", AccountBookSharedSetting.getString("SECRET_KEY_" + book.id))
        assertEquals("设置成功", toast())

        assertEquals("点击查看", settings(book).findViewById<AccountBookItemIndicateViewB4>(R.id.btnSecretKey).content.text.toString())
        // Reopening the screen with the same intent shows the saved key in a field that cannot
        // take focus.
        val again = start(AccountBookSettingSecretKeyActivity::class.java, key.intent).findViewById<VerifyCodeEditText>(R.id.edtCode).editText
        assertEquals("a1b2c3", again.text.toString())
        assertFalse(again.isFocusable)
    }

    @Test
    fun createBookAsksForLoginFirst() {
        val list = start(HomeAccountBookActivity::class.java)
        menu(list)
        assertEquals("是否登录账号创建账本？", shadowOf(dialog()).message.toString())
        confirm()
        // Confirming the login prompt leaves the test host logged in.
        assertTrue(TestHost.account.isLogin)
        // A user of this test alone, who then owns one book: its detail offers 新建.
        TestHost.account.login(System.nanoTime() % 1000000 + 20000, false)
        TestHost.idle()
        val only = detail(io { DBService.getSingleBook(DBService.queryBook().single().bookId) }!!)
        only.findViewById<View>(R.id.btnCreateBook).performClick()
        TestHost.idle()
        val create = follow(only, CreateAccountBookActivity::class.java)
        val name = fresh("家")
        (create.findViewById<ItemEditView>(R.id.bookName).getChildAt(1) as EditText).setText(name)
        (create.findViewById<ItemEditView>(R.id.bookBudget).getChildAt(1) as EditText).setText("800")
        // Picks the family type that the stored row is checked against below.
        create.findViewById<View>(R.id.familyParent).performClick()
        menu(create)
        val row = io { DbManager.database.bookDao().queryName(name) }.single()
        // 800 typed in yuan is stored as 80000 fen.
        assertEquals(80000L, row.budget)
        assertEquals(BookType.FAMILY.code, row.type)
        assertEquals(TestHost.account.id, row.userId)
        assertEquals("创建账本成功", toast())
        assertTrue(create.isFinishing)

        // After one more book is added, the list's menu refuses to create another and shows a
        // toast instead.
        io { DBService.createBook(fresh("满"), 0, null) }
        menu(list)
        assertEquals("你的账本数量已到上限", toast())
    }

    @Test
    fun deleteFromTheSettings() {
        val book = newBook()
        val setting = settings(book)
        menu(setting)
        assertEquals("确定删除账本吗？", shadowOf(dialog()).message.toString())
        confirm()
        // The book row is gone, and the settings screen goes on to open the book list.
        assertNull(io { DBService.getSingleBook(book.id) })
        assertEquals("删除成功", toast())
        assertEquals(HomeAccountBookActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedNameBudgetKeyAndDelete() {
        val book = newBook()
        val name = start(AccountBookSettingNameActivity::class.java, book)
        // A blank name, a name with a line break and a name already in use are each refused with
        // their own toast. The stored name stays as it was.
        listOf(" " to "账本名称不能为空", "a\nb" to "名称不能有换行", book.name to "账本名称已经使用").forEach { (typed, said) ->
            name.findViewById<EditText>(R.id.bookNameView).setText(typed)
            menu(name)
            assertEquals(said, toast())
        }
        assertEquals(book.name, io { DBService.getSingleBook(book.id) }!!.name)

        // The budget screen gets a zero budget extra. Empty input and 1000000, which is above
        // 999999, are both refused, and the screen stays open.
        val budget = start(AccountBookSettingBudgetActivity::class.java, book, "book_id_budget" to 0L)
        listOf("" to "请输入预算金额", "1000000" to "预算最大输入 为999999").forEach { (typed, said) ->
            budget.findViewById<EditText>(R.id.bookNameView).setText(typed)
            menu(budget)
            assertEquals(said, toast())
        }
        assertFalse(budget.isFinishing)

        val key = start(AccountBookSettingSecretKeyActivity::class.java, book)
        key.findViewById<VerifyCodeEditText>(R.id.edtCode).editText.setText("12345")
        menu(key)
        // A five-character key is refused, and nothing is stored under the book's key setting.
        assertEquals("密钥不足6位", toast())
        assertNull(AccountBookSharedSetting.getString("SECRET_KEY_" + book.id))

        // Deletion is refused for the current book even after the dialog is confirmed.
        menu(settings(io { DBService.getSingleBook(AccountBookManager.currentBook.id) }!!))
        confirm()
        assertEquals("选中状态不可删除", toast())
    }

    @Test
    fun addAndDeleteAMember() {
        val book = newBook()
        val screen = detail(book)
        detailRow(screen, ClassifyType.MEMBER.typeName).performClick()
        val members = follow(screen, EditClassifyActivity::class.java)
        menu(members)
        val name = "邻居"
        // Fills in the dialog the menu opened, which adds the member.
        answer(name)
        val added = io { DbManager.database.classifyDao().queryBookTypeClassifyName(book.id, ClassifyType.MEMBER.type, name) }.single()
        val row = rows(members).first { text(it, R.id.classifyName) == name }
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.deleteView).visibility)

        row.findViewById<View>(R.id.deleteView).performClick()
        confirm()
        // Deleting only sets the row's delete flag. The row stays stored but drops out of the
        // list.
        assertTrue(classify(added.id)!!.delete)
        assertFalse(rows(members).any { text(it, R.id.classifyName) == name })
    }

    @Test
    fun expenseParentsOpenTheirChildren() {
        val book = newBook()
        val parents = parents(book)
        val dao = DbManager.database.classifyDao()
        val stored = io { dao.getParentClassify(-1, false, book.id, ClassifyType.CONSUME.type) }
        // Each shown row must match getParentClassify's result in order: the name, then the count
        // from queryChildOpenBookCount as text.
        assertEquals(stored.map { it.name to io { dao.queryChildOpenBookCount(ClassifyType.CONSUME.type, book.id, it.id) }.toString() },
            rows(parents).map { text(it, R.id.name) to text(it, R.id.content) })

        rows(parents)[0].performClick()
        val children = follow(parents, EditClassifyActivity::class.java)
        // The first parent opens an editor that lists exactly its stored children, in stored
        // order.
        assertEquals(io { dao.queryBookTypeClassify(book.id, ClassifyType.CONSUME.type, stored[0].id) }.map { it.name },
            rows(children).map { text(it, R.id.classifyName) })
    }

    @Test
    fun longPressRenamesAndPinsASubCategory() {
        val book = newBook()
        val parents = parents(book)
        rows(parents)[0].performClick()
        val children = follow(parents, EditClassifyActivity::class.java)
        val dao = DbManager.database.classifyDao()
        val parent = io { dao.getParentClassify(-1, false, book.id, ClassifyType.CONSUME.type) }[0]
        fun stored() = io { dao.queryBookTypeClassify(book.id, ClassifyType.CONSUME.type, parent.id) }
        val first = stored()[0]
        // The list stays the parent's children after each change.
        fun shownAreChildren() = assertEquals(stored().map { it.name }, rows(children).map { text(it, R.id.classifyName) })
        fun choose(item: String) {
            rows(children)[0].performLongClick()
            // The long-press menu items are expected in the order 删除, 编辑, 置顶, so the index of the
            // name is the position clicked.
            find(dialog().window!!.decorView, ListView::class.java)!!.performItemClick(null, listOf("删除", "编辑", "置顶").indexOf(item), 0)
            TestHost.idle()
        }
        choose("编辑")
        val name = "老友"
        answer(name)
        assertEquals(name, classify(first.id)!!.name)
        assertEquals(name, text(rows(children)[0], R.id.classifyName))
        shownAreChildren()

        choose("置顶")
        // Pinning sets a positive sortTime on the row.
        assertTrue(classify(first.id)!!.sortTime > 0)
        shownAreChildren()
    }

    @Test
    fun addFromTheParentListThroughTheChooser() {
        val book = newBook()
        val parents = parents(book)
        parents.findViewById<View>(R.id.add).performClick()
        val chooser = follow(parents, SelectClassifyActivity::class.java)
        // Clicks the top bar's child at index 2, which opens the dialog answered next.
        chooser.findViewById<TopView>(R.id.topView).getChildAt(2).performClick()
        val name = "宠物"
        answer(name)
        val row = rows(chooser).first { text(it, R.id.classifyName) == name }
        // A category added through the chooser is stored with an empty parent id.
        assertEquals("", io { DbManager.database.classifyDao().queryBookTypeClassifyName(book.id, ClassifyType.CONSUME.type, name) }.single().parentId)

        row.performClick()
        TestHost.idle()
        // Choosing the row publishes it on the chooser's live data, flagged as newly added, and
        // closes the chooser.
        val result = SelectClassifyActivity.liveDataSelectClassify.value!!
        assertEquals(name, result.classifyItemData!!.name)
        assertTrue(result.addClassify)
        assertTrue(chooser.isFinishing)
        // The parent list then shows the new category exactly once.
        assertEquals(1, rows(parents).count { text(it, R.id.name) == name })
    }
}
