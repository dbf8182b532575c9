/*
 * Declares the Room queries over the register table, where each row is one money record tied to a
 * book, a user, wallet ids and classify ids. Most reads skip rows whose `delete` flag is set, so a
 * row can be hidden by writing it back with that flag through update, while delete(id) removes it
 * outright. Aggregates return either plain Long values or small holder classes, whose fields Room
 * fills by matching column aliases such as moneySum, value, sum, qianbao and jiechu. Every method
 * is a plain synchronous call, with no suspend or observable wrapper.
 */
package com.lanlevia.youji.accountbook.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanlevia.youji.accountbook.AccountBookManager
import com.lanlevia.youji.accountbook.data.BookIncomeTotalMoney
import com.lanlevia.youji.accountbook.data.BookTotalMoney
import com.lanlevia.youji.accountbook.database.service.RegisterService
import com.lanlevia.youji.accountbook.database.table.RegisterTable

@Dao
interface RegisterDao {

    /**
     * Uses Room's default ABORT strategy, so inserting a row whose primary key already exists
     * fails with a constraint exception instead of overwriting it; update and updateOrInsert
     * handle that case.
     */
    @Insert
    fun insert(data: RegisterTable)

    /**
     * REPLACE makes this an upsert: SQLite deletes any row with the same key and inserts this one,
     * so it also creates rows that did not exist yet.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(data: RegisterTable)

    /**
     * The same REPLACE upsert for a batch; Room runs the whole list inside one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(data: List<RegisterTable>)

    /**
     * Has the same REPLACE behaviour as update(data), so the two are interchangeable.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateOrInsert(data: RegisterTable)

    /**
     * Removes the row physically, unlike the `delete` flag that the read queries filter on; an
     * unknown id deletes nothing and raises no error.
     */
    @Query("DELETE FROM register WHERE id = :id")
    fun delete(id: String)

    /**
     * Returns every row of the book, including rows flagged as deleted, unlike getAllByBook.
     */
    @Query("SELECT * FROM register WHERE bookId = :bookId")
    fun getAll(bookId: String): List<RegisterTable>

    /**
     * Room stores the Boolean as 0 or 1, so false returns the user's live rows and true returns
     * only the flagged ones.
     */
    @Query("SELECT * FROM register WHERE userId = :userId AND `delete` = :isDelete")
    fun getAll(userId: Long, isDelete: Boolean): List<RegisterTable>

    @Query("SELECT * FROM register WHERE bookId = :id AND `delete` = 0")
    fun getAllByBook(id: String): List<RegisterTable>?

    @Query("SELECT * FROM register WHERE id = :id")
    fun getSingleData(id: String): RegisterTable?

    @Query("SELECT MAX(editTime) FROM register where userId = (:id) and registerMoney != 0")
    fun getMaxEditTime(id: Long): Long?

    @Query("SELECT MAX(uploadTime) FROM register where userId = (:id) and registerMoney != 0")
    fun getMaxUploadTime(id: Long): Long

    /**
     * Selects rows changed since their last upload: a row with editTime 200 and uploadTime 150 is
     * returned, while one with both at 200 is not.
     */
    @Query("SELECT * FROM register WHERE editTime > uploadTime AND userId = :userId")
    fun getSyncBookTable(userId: Long): List<RegisterTable>

    /**
     * A row matches when the id is either its in-wallet or its out-wallet, and the newest
     * registerTime comes first.
     */
    @Query("SELECT * FROM register WHERE (walletClassifyInId = :walletInId or walletClassifyOutId = :walletInId) and `delete` = 0 ORDER BY registerTime DESC")
    fun getAllByWalletId(walletInId: String): List<RegisterTable>

    /**
     * Gives one total per book for the given registerName; a book with no matching live rows is
     * absent from the list rather than listed as zero.
     */
    @Query("SELECT sum(registerMoney) AS moneySum , bookId FROM register WHERE registerName = :type AND `delete` = 0 group by bookId ")
    fun getSumMoneyList(type: String): List<BookTotalMoney>

    @Query("SELECT sum(registerMoney ) AS moneySum FROM register WHERE bookId = :bookId  AND registerName = :type AND `delete` = 0")
    fun getSumMoney(bookId: String, type: String): Long

    /**
     * Both bounds are inclusive, so a row at exactly startTime counts here, whereas
     * getAllByWalletIdByTime and querySumByTime use an exclusive start.
     */
    @Query("SELECT sum(registerMoney ) AS moneySum FROM register WHERE bookId = :bookId  AND registerName = :type AND `delete` = 0 AND registerTime >= :startTime AND registerTime <= :endTime")
    fun getSumMoney(bookId: String, type: String, startTime: Long, endTime: Long): Long

    /**
     * The start is exclusive and the end inclusive: with startTime 100 and endTime 200, a row at
     * 100 is left out and a row at 200 is kept.
     */
    @Query("SELECT * FROM register WHERE (walletClassifyInId = :walletInId or walletClassifyOutId = :walletInId) and `delete` = 0 and registerTime > :startTime and registerTime <= :endTime ORDER BY registerTime DESC")
    fun getAllByWalletIdByTime(walletInId: String, startTime: Long, endTime: Long): List<RegisterTable>

    /**
     * Produces one moneySum per incomeClassifyId among rows of the given registerName within the
     * inclusive time range.
     */
    @Query("SELECT sum(registerMoney ) AS moneySum , incomeClassifyId FROM register WHERE bookId = :bookId  AND registerName = :registerName AND `delete` = 0 AND registerTime >= :startTime AND registerTime <= :endTime  group by incomeClassifyId")
    fun getNotDeleteClassify(bookId: String, registerName: String, startTime: Long, endTime: Long): List<BookIncomeTotalMoney>

    /**
     * Unlike getAllByTypeAndBookId below, this also limits the rows to one user.
     */
    @Query("SELECT * FROM register WHERE registerName = :typeName and bookId = :bookId AND `delete` = 0  and userId = :userId  ORDER BY registerTime DESC")
    fun getTypeRegister(typeName: String, bookId: String, userId: Long): List<RegisterTable>

    @Query("SELECT * FROM register WHERE registerName = :typeName and bookId = :bookId AND `delete` = 0 ORDER BY registerTime DESC")
    fun getAllByTypeAndBookId(typeName: String, bookId: String): List<RegisterTable>?

    @Query("SELECT * FROM register WHERE registerName = :typeName and bookId = :bookId and (walletClassifyInId = :walletInId or :walletInId is null or :walletInId = '') and (incomeClassifyId = :classifyId or :classifyId is '' or :classifyId is null) AND `delete` = 0  and userId = :userId  ORDER BY registerTime DESC")
    fun getAllByTypeAndWalletInAndClassify(typeName: String, bookId: String, walletInId: String?, classifyId: String?, userId: Long): List<RegisterTable>

    /**
     * For each optional filter, a null or empty argument makes that condition true, so the filter
     * is skipped: with walletOutId '' and classifyId 'a', every out-wallet matches, but only rows
     * whose consume classify has parentId 'a' remain. The inner join also drops rows whose
     * consumeClassifyId has no classify row. The select aliases each register column so Room can
     * map the joined result onto RegisterTable.
     */
    @Query("SELECT register.id as id, register.userId as userId , register.bookId as bookId , register.userId as userId , register.registerName as registerName , register.walletClassifyInId as walletClassifyInId , register.walletClassifyOutId as walletClassifyOutId , register.incomeClassifyId as incomeClassifyId , register.consumeClassifyId as consumeClassifyId , register.memberClassifyId as memberClassifyId, register.refundClassifyId as refundClassifyId, register.reimbursementClassifyId as reimbursementClassifyId, register.creditorClassifyId as creditorClassifyId, register.debtClassifyId as debtClassifyId, register.recorderClassifyId as recorderClassifyId, register.registerMoney as registerMoney, register.registerTime as registerTime, register.remark as remark, register.uploadTime as uploadTime, register.editTime as editTime, register.`delete` as `delete` FROM register INNER JOIN classify on register.consumeClassifyId = classify.id WHERE registerName = :typeName and register.bookId = :bookId and (walletClassifyOutId = :walletOutId or :walletOutId is null or :walletOutId = '') and (classify.parentId = :classifyId or :classifyId is '' or :classifyId is null) AND register.`delete` = 0 and register.userId = :userId  ORDER BY registerTime DESC")
    fun getAllByTypeAndWalletOutAndClassify(typeName: String, bookId: String, walletOutId: String?, classifyId: String?, userId: Long): List<RegisterTable>

    /**
     * Net borrowed is repayments minus borrowings, and net lent is lendings minus repayments, over
     * the live rows of one book and user.
     * ifnull makes each side 0 when there are no rows; for example, borrowed 500 and repaid 200
     * gives jieru = -300.
     */
    @Query("select ((select ifnull(sum(registerMoney),0) from register where registerName='借入还款' and bookId = :bookId and userId = :userId AND `delete` = 0) - (select ifnull(sum(registerMoney),0) from register where registerName='借入' and bookId = :bookId and userId = :userId AND `delete` = 0)) as jieru,\n" +
            "((select ifnull(sum(registerMoney),0) from register where registerName='借出' and bookId = :bookId and userId = :userId AND `delete` = 0) - (select ifnull(sum(registerMoney),0) from register where registerName='借出还款' and bookId = :bookId and userId = :userId AND `delete` = 0)) as jiechu")
    /**
     * Room fills DBJieruJiechu from the jieru and jiechu aliases of the single result row.
     */
    fun getJieruJiechu(bookId: String, userId: Long): RegisterService.DBJieruJiechu

    /**
     * ifnull turns the no-row case into 0 instead of null, so a book with no matching rows reports
     * 0.
     */
    @Query("select ifnull(sum(registerMoney),0) from register where registerName = :registerName  and bookId = :bookId AND `delete` = 0")
    fun querySum(bookId: String, registerName: String): Long?

    @Query("select ifnull(sum(registerMoney),0) as value from register where registerTime > :startTime and registerTime <= :endTime and registerName = :registerName  and bookId = :bookId and userId = :userId  AND `delete` = 0")
    fun querySumByTime(startTime: Long, endTime: Long, bookId: String, userId: Long, registerName: String): AccountBookManager.LongModel?

    @Query("select ifnull(sum(registerMoney),0) as value from register where registerTime > :startTime and registerTime <= :endTime and incomeClassifyId <> '' and bookId = :bookId and userId = :userId  AND `delete` = 0")
    fun queryBenyueshouru(startTime: Long, endTime: Long, bookId: String, userId: Long): AccountBookManager.LongModel?

    @Query("SELECT register.registerMoney as value, classify.parentId  as id FROM register INNER JOIN classify on register.consumeClassifyId = classify.id WHERE register.registerTime > :startTime and register.registerTime <= :endTime and register.registerName = :registerName and register.bookId = :bookId AND register.`delete` = 0 and register.userId = :userId  ORDER BY registerTime DESC")
    fun queryZhichuListByTime(bookId: String, startTime: Long, endTime: Long, userId: Long, registerName: String): List<AccountBookManager.RegisterMoneyBO>?

    @Query("SELECT register.registerMoney as value, classify.parentId  as id FROM register INNER JOIN classify on register.consumeClassifyId = classify.id WHERE register.registerTime > :startTime and register.registerTime <= :endTime and register.bookId = :bookId AND register.`delete` = 0 and register.userId = :userId  ORDER BY registerTime DESC")
    fun queryZhichuListByTime(bookId: String, startTime: Long, endTime: Long, userId: Long): List<AccountBookManager.RegisterMoneyBO>?

    @Query("select count(*) from register where incomeClassifyId <> '' and bookId = :bookId AND `delete` = 0 AND registerTime >= :startTime AND registerTime <= :endTime")
    fun getShouruCountByByTime(bookId: String, startTime: Long, endTime: Long): Long?

    @Query("select count(*) from register where consumeClassifyId <> '' and bookId = :bookId AND `delete` = 0 AND registerTime >= :startTime AND registerTime <= :endTime")
    fun getZhichuCountByTime(bookId: String, startTime: Long, endTime: Long): Long?

    @Query("select walletClassifyInId from register where bookId = :bookId and `delete` = 0 and incomeClassifyId = :incomeClassifyId order by registerTime desc limit 1")
    fun getShouruTuijianWallet(bookId: String, incomeClassifyId: String): String?

    @Query("select walletClassifyOutId from register where bookId = :bookId and `delete` = 0 and consumeClassifyId = :consumeClassifyId order by registerTime desc limit 1")
    fun getZhichuTuijianWallet(bookId: String, consumeClassifyId: String): String?

    @Query("select sum(registerMoney) as sum, walletClassifyInId as qianbao from register where incomeClassifyId <> '' and bookId = :bookId and `delete` = 0 group by walletClassifyInId")
    fun getSumTypesShouru(bookId: String): List<RegisterService.DBJineType>

    /**
     * Mirrors getSumTypesShouru on the expense side, giving one sum per out-wallet; rows whose
     * consumeClassifyId is NULL or empty are skipped, because NULL <> '' is not true in SQL.
     */
    @Query("select sum(registerMoney) as sum, walletClassifyOutId as qianbao from register where consumeClassifyId <> '' and bookId = :bookId and `delete` = 0 group by walletClassifyOutId")
    fun getSumTypesZhichu(bookId: String): List<RegisterService.DBJineType>

    /**
     * Sorts by registerMoney ascending, unlike getZhichuTop5, which takes the five largest in
     * descending order.
     */
    @Query("SELECT * from register where registerName = :registerName and bookId = :bookId AND `delete` = 0 AND registerTime >= :startTime AND registerTime <= :endTime order by registerMoney")
    fun getZhichuByTime(bookId: String, startTime: Long, endTime: Long, registerName: String): List<RegisterTable>?

    @Query("SELECT * from register where consumeClassifyId <> '' and bookId = :bookId AND `delete` = 0 AND registerTime >= :startTime AND registerTime <= :endTime and registerName = :registerName order by registerMoney desc limit 5")
    fun getZhichuTop5(bookId: String, startTime: Long, endTime: Long, registerName: String): List<RegisterTable>?

}
