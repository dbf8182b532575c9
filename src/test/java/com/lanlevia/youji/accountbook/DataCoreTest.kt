/*
 * Robolectric tests of the data layer behind the account book. They cover first-run seeding of the
 * default book 我的生活账本, wallet sums and this month's totals after saved records, renaming books and
 * setting budgets, adding and removing categories, loan totals per book and user, opening a
 * version-3 database through DbManager's migrations, AES round trips and rebuilding a partly
 * seeded book. setUp selects the current book before each test, and most helpers read that book
 * through AccountBookManager.currentBook. DBService calls that return values are made inside
 * TestHost.io blocks.
 */
package com.lanlevia.youji.accountbook

import androidx.room.Room
import androidx.room.migration.Migration
import com.lanlevia.youji.accountbook.database.DBService
import com.lanlevia.youji.accountbook.database.DbManager
import com.lanlevia.youji.accountbook.database.YouJiDatabase
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.util.AccountBookSharedSetting
import com.lanlevia.youji.accountbook.util.aes.AESUtils
import com.lanlevia.youji.mediator.accountbook.type.ClassifyType
import com.lanlevia.youji.mediator.accountbook.type.RegisterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.lanlevia.youji.accountbook.TestHost.io

@RunWith(RobolectricTestRunner::class)
class DataCoreTest {
    private val book get() = AccountBookManager.currentBook

    @Before
    fun setUp() {
        TestHost.start()
        AccountBookManager.setSelectBook()
        TestHost.idle()
    }

    /**
     * Adds a wallet category to the current book and returns its id, so sums can be checked on
     * wallets no other record touches.
     */
    private fun newWallet(name: String): String {
        val id = io { DBService.insertClassify(book.id, ClassifyType.WALLET.type, name, null) }
        TestHost.idle()
        return id
    }

    /**
     * Builds an unsaved record in the current book. Only expense and income records get a
     * category, the first of the consume or income list. sub is the second amount, set only for
     * the transfer below.
     */
    private fun record(type: String, money: Long, out: String? = "", into: String? = "", sub: Long? = null) =
        RegisterTable().apply {
            bookId = book.id
            registerName = type
            walletClassifyOutId = out
            walletClassifyInId = into
            registerMoney = money
            registerMoneySub = sub
            registerTime = System.currentTimeMillis()
            if (type == RegisterType.EXPENDITURE.typeName) consumeClassifyId = book.getConsumeList()[0].id
            if (type == RegisterType.INCOME.typeName) incomeClassifyId = book.getIncomeList()[0].id
        }

    @Test
    fun firstUseSeedsTheDefaultBookAndMakesItCurrent() {
        val names = io { DBService.queryBookList() }.map { it.name }
        assertTrue(names.contains("我的生活账本"))
        assertEquals("我的生活账本", book.name)
        // The current book's id is also stored under the CURRENT_BOOK setting.
        assertEquals(book.id, AccountBookSharedSetting.getString("CURRENT_BOOK"))
        assertTrue(book.getWalletList().map { it.name }.containsAll(listOf("现金", "支付宝", "微信", "其他")))
        assertTrue(book.getConsumeList().isNotEmpty())
        assertTrue(book.getIncomeList().isNotEmpty())
    }

    @Test
    fun savedRecordsMoveWalletSumsAndThisMonthsTotals() {
        val cash = newWallet("钱包A")
        val card = newWallet("钱包B")
        val spentBefore = io { DBService.queryBenyuezhichu() }
        val earnedBefore = io { DBService.getBenyueshouru() }

        DBService.saveRecord(record(RegisterType.EXPENDITURE.typeName, 1500, out = cash))
        DBService.saveRecord(record(RegisterType.INCOME.typeName, 10000, into = cash))
        // The transfer takes 3000 out of cash, but card is credited with the sub amount, 2900.
        DBService.saveRecord(record(RegisterType.TRANSFER.typeName, 3000, out = cash, into = card, sub = 2900))
        DBService.saveRecord(record(AccountRegisterType.ACCOUNTBOOK_REGISTER_TYPE_Tuikuan.typeName, 200, into = card))
        TestHost.idle()

        // cash: +10000 income − 1500 expense − 3000 transfer = 5500.
        assertEquals(10000L - 1500 - 3000, io { DBService.getWalletSum(cash) })
        // card: 2900 from the transfer plus the 200 record of the Tuikuan type = 3100.
        assertEquals(2900L + 200, io { DBService.getWalletSum(card) })
        // Only the expense moves this month's spending, and only the income moves this month's
        // earnings; the transfer and the 200 record change neither.
        assertEquals(spentBefore + 1500, io { DBService.queryBenyuezhichu() })
        assertEquals(earnedBefore + 10000, io { DBService.getBenyueshouru() })
    }

    @Test
    fun bookRenameBudgetAndCategories() {
        val stored = io {
            DBService.createBook("旅行账本", 0, null)
            val trip = DbManager.database.bookDao().queryName("旅行账本").first()
            DBService.updateBookName(trip.id, "出差账本")
            DBService.updateBookBudget(trip.id, 500000)
            DbManager.database.bookDao().queryId(trip.id)!!
        }
        assertEquals("出差账本", stored.name)
        assertEquals(500000L, stored.budget)

        val start = System.currentTimeMillis()
        val id = io { DBService.insertClassify(book.id, ClassifyType.CONSUME.type, "宠物", null) }
        TestHost.idle()
        // createTime must be set when the category is inserted, so it lies between the moment
        // before the call and now.
        assertTrue(io { DbManager.database.classifyDao().get(id) }!!.createTime in start..System.currentTimeMillis())
        assertTrue(io { DBService.queryCurrentBook(book.id) }.getConsumeList().any { it.id == id && it.name == "宠物" })
        io { DBService.deleteClassify(book.id, id) }
        assertFalse(io { DBService.queryCurrentBook(book.id) }.getConsumeList().any { it.id == id })
    }

    /**
     * queryCurrentBook(null) must return the first book of queryBookList, whatever its name.
     */
    @Test
    fun currentBookWithoutIdIsTheFirstBookEvenRenamed() {
        val id = book.id
        io { DBService.updateBookName(id, "日常账本") }
        try {
            assertEquals(io { DBService.queryBookList() }[0].id, io { DBService.queryCurrentBook(null) }.id)
        } finally {
            // The original name is restored even if the assertion fails, because other tests
            // expect the current book to be called 我的生活账本.
            io { DBService.updateBookName(id, "我的生活账本") }
        }
    }

    @Test
    fun loanTotalsCountOnlyLiveRowsOfTheBookAndUser() {
        val dao = DbManager.database.registerDao()
        // The record builder's default userId is used as the user whose loan totals are queried.
        val user = record("借入", 500).userId
        val before = io { dao.getJieruJiechu(book.id, user) }
        io {
            dao.insert(record("借入", 500))
            // Of the three inserts, only the first is counted. The second is flagged deleted and
            // the third belongs to a different book id, so jiechu must stay unchanged.
            dao.insert(record("借出", 300).apply { delete = true })
            dao.insert(record("借出", 200).apply { bookId = "another book" })
        }
        val after = io { dao.getJieruJiechu(book.id, user) }
        // A saved 借入 of 500 lowers the jieru total by 500.
        assertEquals(before.jieru - 500, after.jieru)
        assertEquals(before.jiechu, after.jiechu)
    }

    @Test
    fun version3DatabaseOpensAfterTheMigrations() {
        val context = RuntimeEnvironment.getApplication()
        // Any file left by an earlier run is removed, so the schema below is built from scratch.
        context.deleteDatabase("v3")
        context.openOrCreateDatabase("v3", 0, null).apply {
            // The version-3 classify table has no parentId column; the migrations must add it.
            execSQL("CREATE TABLE `classify` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `bookId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `uploadTime` INTEGER NOT NULL, `sortTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `editTime` INTEGER NOT NULL, `delete` INTEGER NOT NULL, `defaultClassify` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `book` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `userId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `uploadTime` INTEGER NOT NULL, `editTime` INTEGER NOT NULL, `delete` INTEGER NOT NULL, `type` INTEGER NOT NULL, `budget` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `register` (`id` TEXT NOT NULL, `userId` INTEGER NOT NULL, `bookId` TEXT, `registerName` TEXT NOT NULL, `walletClassifyInId` TEXT, `walletClassifyOutId` TEXT, `incomeClassifyId` TEXT, `consumeClassifyId` TEXT, `memberClassifyId` TEXT, `refundClassifyId` TEXT, `reimbursementClassifyId` TEXT, `creditorClassifyId` TEXT, `debtClassifyId` TEXT, `recorderClassifyId` TEXT, `registerMoney` INTEGER, `registerTime` INTEGER, `remark` TEXT, `uploadTime` INTEGER, `editTime` INTEGER NOT NULL, `delete` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            execSQL("INSERT INTO classify VALUES ('c1', 'consumeClassify', '餐饮', 'open', 'b1', 1, 0, 0, -1, 1, 0, 1)")
            // Setting the SQLite user version to 3 makes Room treat the file as a version-3
            // database and run migrations from there.
            version = 3
            close()
        }
        // Every field of DbManager whose type is a Migration is read by reflection, so the test
        // applies the same set the app registers.
        val migrations = DbManager::class.java.declaredFields.filter { Migration::class.java.isAssignableFrom(it.type) }
            .map { field -> field.isAccessible = true; field.get(DbManager) as Migration }
        val old = Room.databaseBuilder(context, YouJiDatabase::class.java, "v3").addMigrations(*migrations.toTypedArray()).build()
        try {
            // The row written before migrating must come back with an empty parentId.
            assertEquals("", io { old.classifyDao().get("c1") }!!.parentId)
        } finally {
            old.close()
        }
    }

    @Test
    fun secretKeyEncryptsAmounts() {
        val cipher = AESUtils.encryptData("12345", "secret-key")!!
        assertEquals("12345", AESUtils.decryptData(cipher, "secret-key"))
        // Decrypting with another key, or decrypting text that is not Base64, yields null rather
        // than throwing.
        assertNull(AESUtils.decryptData(cipher, "other-key"))
        assertNull(AESUtils.decryptData("not base64 !", "secret-key"))
    }

    @Test
    fun incompleteSeedingRebuildsTheDefaultBook() {
        val dao = DbManager.database.classifyDao()
        val before = io {
            val rows = dao.getAll(-1, false)
            rows.forEach { it.delete = true }
            // Every row is flagged deleted in memory, but only the rows after the first 20 are
            // written back, which leaves a partly seeded state with 20 live categories.
            dao.update(rows.drop(20))
            DbManager.database.bookDao().getAll(-1, false).map { it.id }
        }

        io { DBService.insertDefaultData() }

        val after = io { DbManager.database.bookDao().getAll(-1, false) }
        // Seeding replaces the old book with a new one: none of the earlier book ids survive, and
        // a single book remains.
        assertTrue(after.none { it.id in before })
        assertEquals(listOf("我的生活账本"), after.map { it.name })
        assertTrue(io { dao.getAll(-1, false) }.size >= 100)
        // The rebuilt book is selected, so the current book is a live one again.
        AccountBookManager.setSelectBook(after[0].id)
        TestHost.idle()
    }

    @Test
    fun selectingAnEmptyBookIdChangesNothing() {
        val current = book
        AccountBookManager.setSelectBook("")
        AccountBookManager.setSelectBook(null)
        TestHost.idle()
        // An empty or null id must leave the very same book instance current.
        assertTrue(current === AccountBookManager.currentBook)
    }
}
