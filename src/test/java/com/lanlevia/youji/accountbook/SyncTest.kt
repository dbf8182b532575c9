/*
 * Exercises login, upload and download of books, classifies and records against the test host's
 * server under Robolectric. Records are made locally by expense, which saves through DBService,
 * and are read back through the register dao. login switches the account through TestHost and
 * idles so the work it triggers has run. Record amounts upload only once a key is stored under
 * SECRET_KEY_ plus the book id. The server copy is then read through AccountBookTask and also as
 * raw JSON. tearDown clears the manager's activity and logs out so no test inherits a signed-in
 * state.
 */
package com.lanlevia.youji.accountbook

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.JsonParser
import com.lanlevia.youji.accountbook.TestHost.io
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.table.BookTable
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.net.task.AccountBookTask
import com.lanlevia.youji.accountbook.service.AccountBookService
import com.lanlevia.youji.accountbook.util.AccountBookSharedSetting
import com.lanlevia.youji.accountbook.util.aes.AESUtils
import com.lanlevia.youji.business_common.BizBaseActivity
import com.lanlevia.youji.business_common.http.NetUtil
import com.lanlevia.youji.mediator.account.LocalAccountService.Companion.LOCAL_USER_ID
import com.lanlevia.youji.mediator.accountbook.IAccountBookService
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import com.lanlevia.youji.mediator.util.MediatorServiceFactory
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /** The host screen as the plug-in expects it for its progress dialogs. */
    class BizHost : BizBaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AccountBookTheme)
            super.onCreate(savedInstanceState)
            // The container reuses HostActivity's fixed id.
            setContentView(FrameLayout(this).apply { id = HostActivity.CONTAINER })
        }

        fun show(fragment: Class<out Fragment>): Fragment = fragment.newInstance().also {
            supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, it).commitNow()
        }
    }

    private val registers get() = DbManager.database.registerDao()
    private val book get() = AccountBookManager.currentBook

    @Before
    fun setUp() {
        TestHost.start()
        PluginIniter.init()
        AccountBookManager.setSelectBook()
        TestHost.idle()
    }

    @After
    fun tearDown() {
        AccountBookManager.activity = null
        TestHost.account.logout()
        TestHost.idle()
    }

    private fun login(id: Long, isBook: Boolean) {
        TestHost.account.login(id, isBook)
        TestHost.idle()
    }

    /**
     * The key is stored per book, so it covers only the book that is current when setKey runs.
     */
    private fun setKey() = AccountBookSharedSetting.putString("SECRET_KEY_${book.id}", KEY)

    /**
     * Building the row also saves it, so callers get a record already in the database. sub
     * defaults to 0.
     */
    private fun expense(money: Long, sub: Long? = 0) = RegisterTable().apply {
        bookId = book.id
        registerName = RegisterType.EXPENDITURE.typeName
        walletClassifyOutId = book.getWalletList()[0].id
        consumeClassifyId = book.getConsumeList()[0].id
        registerMoney = money
        registerMoneySub = sub
        registerTime = System.currentTimeMillis()
        DBService.saveRecord(this)
        TestHost.idle()
    }

    /**
     * The !! fails the test if no row has that id.
     */
    private fun stored(id: String) = io { registers.getSingleData(id) }!!

    @Test
    fun loginWithoutServerBooksHandsTheLocalRowsToTheUser() {
        val record = expense(500)
        val bookId = book.id
        // A record saved while logged out has userId -1.
        assertEquals(-1L, stored(record.id).userId)

        login(LOCAL_USER_ID, false)
        // Logging in when the server has no books moves the book, its records and its classifies
        // to the user.
        assertEquals(LOCAL_USER_ID, stored(record.id).userId)
        assertEquals(LOCAL_USER_ID, io { DbManager.database.bookDao().queryId(bookId) }!!.userId)
        assertTrue(io { DbManager.database.classifyDao().getAll(LOCAL_USER_ID, false) }.any { it.id == record.consumeClassifyId })
        val anonymous = io { DbManager.database.bookDao().getAll(-1, false) }
        // An anonymous book still exists afterwards, and it is not the one that moved to the user.
        assertTrue(anonymous.isNotEmpty() && anonymous.none { it.id == bookId })
    }

    @Test
    fun uploadSendsChangedRowsWithRecordAmountsEncrypted() {
        login(LOCAL_USER_ID, false)
        io {
            AccountBookService.syncBookTable(LOCAL_USER_ID)
            // Classifies go up 20 at a time, as the sync loop does while rows remain.
            while (AccountBookService.syncClassifyTable(LOCAL_USER_ID)) Unit
        }
        // Nothing is left waiting to upload for either table.
        assertTrue(io { DbManager.database.bookDao().getSyncBookTable(LOCAL_USER_ID) }.isEmpty())
        assertTrue(io { DbManager.database.classifyDao().getSyncBookTable(LOCAL_USER_ID) }.isEmpty())
        // The download of classifies starts from this user's latest upload.
        assertEquals(io { DbManager.database.classifyDao().getAll() }.filter { it.userId == LOCAL_USER_ID }.maxOf { it.uploadTime },
            io { DbManager.database.classifyDao().getMaxUploadTime(LOCAL_USER_ID) })
        val uploadedBook = io { DbManager.database.bookDao().queryId(book.id) }!!
        // After upload a row's uploadTime equals its editTime. The record checks below use the
        // same match.
        assertEquals(uploadedBook.editTime, uploadedBook.uploadTime)
        assertTrue(io { NetUtil.execute(AccountBookTask.getBook(0)).data!!.books!! }.any { it.id == book.id })

        // 4321 fen is the main amount and 4300 fen the sub amount.
        val record = expense(4321, 4300)
        // Without a key, syncRegisterTable returns false with this message and the record stays
        // pending.
        assertEquals(Pair(false, "当前还未设置密钥，请前往「账本-设置」进行密钥设置"),
            io { AccountBookService.syncRegisterTable(LOCAL_USER_ID) })
        assertTrue(io { registers.getSyncBookTable(LOCAL_USER_ID) }.any { it.id == record.id })

        setKey()
        assertTrue(io { AccountBookService.syncRegisterTable(LOCAL_USER_ID) }.first)
        val local = stored(record.id)
        assertEquals(local.editTime, local.uploadTime)
        assertEquals(4321L, local.registerMoney)
        assertEquals(4300L, local.registerMoneySub)
        val sent = io { NetUtil.execute(AccountBookTask.getRegister(0)).data!!.registers!! }.single { it.id == record.id }
        // The server gets registerMoney 0 and holds both amounts only as AES text under KEY, which
        // decrypts back to 4321 and 4300.
        assertEquals(0L, sent.registerMoney)
        assertEquals("4321", AESUtils.decryptData(sent.registerMoneySecret, KEY))
        assertEquals("4300", AESUtils.decryptData(sent.subRegisterMoneySecret, KEY))
        // The raw JSON shows registerMoneySub is sent as 0 as well.
        val raw = io { URL("http://127.0.0.1:${TestHost.server.port}/accountBook/getRegister").readText() }
        val row = JsonParser().parse(raw).asJsonObject["registers"].asJsonArray.single { it.asJsonObject["id"].asString == record.id }
        assertEquals(0L, row.asJsonObject["registerMoneySub"].asLong)
    }

    @Test
    fun loginRequestKeepsThePasswordOutOfTheUrl() {
        val call = AccountBookTask.getAccountBooks("13800000000", "secret")
        // request() builds the request without sending it, so its URL can be checked before
        // execute runs the call.
        assertNull(call.request().url().queryParameter("password"))
        assertTrue(io { call.execute() }.isSuccessful)
    }

    @Test
    fun secondDeviceDownloadsTheRecordDecrypted() {
        login(LOCAL_USER_ID, false)
        setKey()
        val record = expense(2500)
        assertTrue(io { AccountBookService.syncRegisterTable(LOCAL_USER_ID) }.first)

        // With the local row deleted, getRegister must fetch it from the server and decrypt its
        // amount with the stored key.
        io { registers.delete(record.id) }
        io { AccountBookService.getRegister() }
        val back = stored(record.id)
        assertEquals(2500L, back.registerMoney)
        assertEquals(LOCAL_USER_ID, back.userId)
        // editTime comes back unchanged, and uploadTime is set equal to it.
        assertEquals(record.editTime, back.editTime)
        assertEquals(back.editTime, back.uploadTime)
    }

    @Test
    fun loginWithServerBooksDownloadsThemAndAsksWhichBook() {
        val onServer = BookTable().apply {
            userId = OTHER_USER_ID
            name = "云端账本"
        }
        // The book is put on the server first, owned by OTHER_USER_ID.
        assertTrue(io { NetUtil.execute(AccountBookTask.syncBookTable(listOf(onServer))).data!!.result })
        // An activity is set on the manager so the book choice dialog expected below has one to
        // show over.
        AccountBookManager.activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        login(OTHER_USER_ID, true)
        // After login the server's book exists locally under the same id.
        val local = io { DbManager.database.bookDao().get(OTHER_USER_ID, false, onServer.id) }!!
        assertEquals("云端账本", local.name)
        assertEquals(local.editTime, local.uploadTime)
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(choice.isShowing)
        assertEquals("选择账本", shadowOf(choice).title.toString())
        assertEquals(listOf("云端账本"), shadowOf(choice).items.map { it.toString() })
        // The current book is already the downloaded one while the choice dialog stays open.
        assertEquals(onServer.id, book.id)
    }

    @Test
    fun homeSyncButtonTellsTheOutcome() {
        login(LOCAL_USER_ID, false)
        // BizHost is used here, not HostActivity, for the progress dialog the sync button shows.
        val host = Robolectric.buildActivity(BizHost::class.java).setup().get()
        val service = MediatorServiceFactory.getInstance().get(IAccountBookService::class.java)!!
        val view = host.show(service.frgAccountBook).requireView()
        TestHost.idle()
        expense(900)
        val card = view.findViewById<View>(R.id.viewSync)
        // The card's count is the number of rows waiting for upload, including the one just saved.
        val pending = io { registers.getSyncBookTable(LOCAL_USER_ID) }.size
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("你有${pending}条本地加密记录未同步", view.findViewById<TextView>(R.id.txtSync).text.toString())

        val button = view.findViewById<View>(R.id.btnSync)
        button.performClick()
        TestHost.idle()
        // Without a key the sync fails with this toast and the card stays visible.
        assertEquals("当前还未设置密钥，请前往「账本-设置」进行密钥设置", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, card.visibility)

        setKey()
        button.performClick()
        TestHost.idle()
        // With the key set, the sync empties the queue, hides the card and closes the progress
        // dialog.
        assertEquals(View.GONE, card.visibility)
        assertTrue(io { registers.getSyncBookTable(LOCAL_USER_ID) }.isEmpty())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        button.performClick()
        TestHost.idle()
        // A third press finds nothing to send.
        assertEquals("当前无需同步数据", ShadowToast.getTextOfLatestToast())
    }

    private companion object {
        /**
         * The same key encrypts the upload and decrypts the server copy in the checks.
         */
        const val KEY = "123456"
        const val OTHER_USER_ID = 20002L
    }
}
