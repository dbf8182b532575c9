/*
 * Declares the Room schema at version 6 over the classify, book and register tables, with one DAO
 * per table; Room generates the implementation, and DbManager builds the instance.
 */
package com.lanlevia.youji.accountbook.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.lanlevia.youji.accountbook.database.dao.BookDao
import com.lanlevia.youji.accountbook.database.dao.ClassifyDao
import com.lanlevia.youji.accountbook.database.dao.RegisterDao
import com.lanlevia.youji.accountbook.database.table.BookTable
import com.lanlevia.youji.accountbook.database.table.ClassifyTable
import com.lanlevia.youji.accountbook.database.table.RegisterTable

/**
 * The version must equal the target of the last migration that DbManager registers.
 */
@Database(
    entities = [ClassifyTable::class, BookTable::class, RegisterTable::class],
    version = 6
)
abstract class YouJiDatabase : RoomDatabase() {
    abstract fun classifyDao(): ClassifyDao
    abstract fun bookDao(): BookDao
    abstract fun registerDao(): RegisterDao

}
