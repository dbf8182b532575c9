/*
 * Room data access for classify rows. Rows are scoped by userId and bookId, split by a type string
 * and nested through parentId, and an empty parentId marks a top-level item. Removal is soft:
 * delete sets the flag and stamps editTime. deleteRegisterByClassify separately flags register
 * rows that reference the classify through any of four columns. Queries that set editTime mark
 * rows for sync, but updateName and updateSortTime leave editTime unchanged.
 */
package com.lanlevia.youji.accountbook.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lanlevia.youji.accountbook.database.table.ClassifyTable

@Dao
interface ClassifyDao {
    @Query("SELECT * FROM classify")
    fun getAll(): List<ClassifyTable>

    @Query("SELECT * FROM classify WHERE userId = :userId AND `delete` = :isDelete")
    fun getAll(userId: Long, isDelete: Boolean): List<ClassifyTable>

    /**
     * Returns only top-level classifies, since their parentId is the empty string; the version-4
     * migration also gives existing rows that value.
     */
    @Query("SELECT * FROM classify WHERE userId = :userId AND `delete` = :isDelete AND parentId == (\"\") AND bookId = :bookId AND type = :type ORDER BY createTime ")
    fun getParentClassify(userId: Long, isDelete: Boolean, bookId: String, type: String): List<ClassifyTable>

    /**
     * Returns the direct children of parentId within one book and type, oldest first by
     * createTime.
     */
    @Query("SELECT * FROM classify WHERE userId = :userId AND `delete` = :isDelete AND parentId == :parentId AND bookId = :bookId AND type = :type ORDER BY createTime ")
    fun getChildClassify(userId: Long, isDelete: Boolean, bookId: String, type: String, parentId: String): List<ClassifyTable>

    /**
     * MAX yields NULL when the user has no classifies.
     */
    @Query("SELECT MAX(uploadTime) FROM classify  where userId = (:userId)")
    fun getMaxUploadTime(userId: Long): Long

    @Query("SELECT * FROM classify where id = :id")
    fun get(id: String): ClassifyTable?

    @Query("SELECT * FROM classify WHERE editTime > uploadTime AND userId = :userId LIMIT 20")
    fun getSyncBookTable(userId: Long): List<ClassifyTable>

    @Query("SELECT * FROM classify WHERE bookId  = (:bookId) AND status = (:status) AND `delete` = 0 ORDER BY createTime ")
    fun queryBookClassify(bookId: String, status: String): List<ClassifyTable>

    @Query("SELECT * FROM classify WHERE bookId  = (:bookId) AND type = (:type) AND parentId =:parentId AND `delete` = 0  ORDER BY createTime")
    fun queryBookTypeClassify(bookId: String, type: String, parentId: String): List<ClassifyTable>

    @Query("SELECT * FROM classify WHERE bookId  = (:bookId) AND type = (:type)  AND `delete` = 0 AND name=:name  ORDER BY createTime")
    fun queryBookTypeClassifyName(bookId: String, type: String, name: String): List<ClassifyTable>

    /**
     * COUNT(type) skips NULL types; under the type filter it equals the row count. Only open,
     * non-deleted children of the given parent are counted.
     */
    @Query("SELECT COUNT(type) FROM classify WHERE type  = (:type) AND bookId = (:bookId) AND status = (\"open\") AND parentId =:parentId AND `delete` = 0")
    fun queryChildOpenBookCount(type: String, bookId: String, parentId: String): Int

    /**
     * Counts open rows at every level of the book, parents and children together.
     */
    @Query("SELECT COUNT(type) FROM classify WHERE type  = (:type) AND bookId = (:bookId) AND status = (\"open\") AND `delete` = 0")
    fun queryOpenBookCount(type: String, bookId: String): Int

    /**
     * Counts across all books and users, and includes deleted rows.
     */
    @Query("SELECT COUNT(type) FROM classify WHERE type  = (:type)")
    fun queryCount(type: String): Int

    @Query("SELECT COUNT(type) FROM classify WHERE type  = (:type) AND bookId = (:bookId)")
    fun queryBookCount(type: String, bookId: String): Int

    @Query("UPDATE classify SET name = :name  where id = (:id)")
    fun updateName(id: String, name: String)

    @Query("UPDATE classify SET status = :status , editTime = :editTime where id = (:classifyId)")
    fun updateClassifyStatus(classifyId: String, status: String, editTime: Long)

    @Query("UPDATE classify SET sortTime = :sortTime  where id = (:id)")
    fun updateSortTime(id: String, sortTime: Long)

    /**
     * Only flags the classify row; register rows that reference it need a separate
     * deleteRegisterByClassify call.
     */
    @Query("UPDATE classify SET `delete` = 1, editTime = :editTime WHERE id = :id")
    fun delete(id: String, editTime: Long)

    /**
     * Writes to the register table from this DAO; the one id is compared against the consume,
     * income and both wallet classify columns.
     */
    @Query("UPDATE register SET `delete` = 1 , editTime = :editTime where consumeClassifyId = :id OR incomeClassifyId = :id or walletClassifyOutId = :id or walletClassifyInId = :id")
    fun deleteRegisterByClassify(id: String, editTime: Long)

    /**
     * Narrower than the query above: it matches only memberClassifyId and also requires the given
     * registerName.
     */
    @Query("UPDATE register SET `delete` = 1 , editTime = :editTime where memberClassifyId = :id AND registerName = :registerName")
    fun deleteRegisterByYingshoukuanren(id: String, editTime: Long, registerName: String)

    /**
     * A plain Insert uses the ABORT strategy, so a duplicate key fails the call; the update
     * methods below replace instead.
     */
    @Insert
    fun insertList(data: List<ClassifyTable>)

    @Insert
    fun insert(classifyTable: ClassifyTable)

    /**
     * REPLACE deletes the conflicting row and inserts this one, so every column takes its value
     * from data.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(data: ClassifyTable)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(data: List<ClassifyTable>)

}
