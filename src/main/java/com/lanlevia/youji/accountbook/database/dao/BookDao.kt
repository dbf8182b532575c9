/*
 * Room data access for the book table, where rows have a string id and belong to a user through
 * userId. Several reads filter on the delete flag, while deleteBook removes the row outright. The
 * update queries stamp editTime, and getSyncBookTable picks rows whose editTime is past
 * uploadTime.
 */
package com.lanlevia.youji.accountbook.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lanlevia.youji.accountbook.database.table.BookTable

@Dao
interface BookDao {
    @Query("SELECT * FROM book")
    fun getAll(): List<BookTable>

    @Query("SELECT * FROM book WHERE userId = :userId AND `delete` = :isDelete  ORDER BY createTime ")
    fun getAll(userId: Long, isDelete: Boolean): List<BookTable>

    /**
     * MAX is NULL when the user has no book rows.
     */
    @Query("SELECT MAX(uploadTime) FROM BOOK WHERE userId = :userId")
    fun getMaxUploadTime(userId: Long): Long

    @Query("SELECT * FROM book WHERE userId = :userId AND `delete` = :isDelete AND id = :id")
    fun get(userId:Long,isDelete: Boolean, id: String): BookTable?

    @Query("SELECT * FROM book WHERE editTime > uploadTime AND userId = :userId")
    fun getSyncBookTable(userId: Long): List<BookTable>

    /**
     * Has no userId filter, so a non-deleted book with this name from any user matches.
     */
    @Query("SELECT * FROM book WHERE name = (:name) AND `delete` = 0 ")
    fun queryName(name: String): List<BookTable>

    /**
     * No filter on the delete flag; null when no row has this id.
     */
    @Query("SELECT * FROM book WHERE id = (:id)")
    fun queryId(id: String): BookTable?

    @Query("DELETE FROM book WHERE id = :bookId")
    fun deleteBook(bookId: String)

    /**
     * Stamping editTime makes the row count as unsynced once editTime exceeds uploadTime.
     */
    @Query("UPDATE book SET budget = :budget , editTime = :editTime  where id = (:bookId)")
    fun updateBookBudget(bookId: String, budget: Long, editTime: Long)


    @Query("UPDATE book SET name = :bookName , editTime = :editTime  where id = (:bookId)")
    fun updateName(bookId: String, bookName: String, editTime: Long)

    @Insert
    fun insertAll(vararg data: BookTable)

    @Insert
    fun insert(book: BookTable)

    /**
     * REPLACE turns this into an upsert: a row with a conflicting key is replaced, otherwise a new
     * row is inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(data: BookTable)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(data: List<BookTable>)

}
