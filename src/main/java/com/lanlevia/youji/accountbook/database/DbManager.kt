/*
 * Builds the one Room database for the account book, stored under the name accountBook, and
 * upgrades older files step by step from schema 1 to schema 6. Each migration adds columns with
 * ALTER TABLE, and most give a NOT NULL DEFAULT so existing rows stay valid. Room chains the
 * migrations by version, so a version 3 file runs 3→4, then 4→5, then 5→6. The database is built
 * eagerly, on first access to the object, with the context from ContextProvider.get().
 */
package com.lanlevia.youji.accountbook.database

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.lanlevia.youji.common.ContextProvider
import com.lanlevia.youji.mediator.accountbook.type.BookType

object DbManager {
    private val migration1 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing books get the PERSONAGE type code, because the new column is NOT NULL.
            database.execSQL("ALTER TABLE book ADD COLUMN type INTEGER NOT NULL DEFAULT ${BookType.PERSONAGE.code}")
        }
    }

    private val migration2 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE book ADD COLUMN budget BIGINT NOT NULL DEFAULT 0")
        }
    }

    private val migration3 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing classify rows get an empty iconUri and parentId (top level), which NOT NULL requires.
            database.execSQL("ALTER TABLE classify ADD COLUMN iconUri TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE classify ADD COLUMN iconBackground INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE classify ADD COLUMN parentId TEXT NOT NULL DEFAULT ''")
        }
    }

    private val migration4 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE classify ADD COLUMN extent TEXT NOT NULL DEFAULT ''")
        }
    }

    private val migration5 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Unlike the other added columns, this one is nullable and has no default, so existing
            // register rows read null here.
            database.execSQL("ALTER TABLE register ADD COLUMN registerMoneySub BIGINT")
        }
    }

    // 必须在各 migration 之后初始化
    @get:JvmName("databaseInstance")
    val database: YouJiDatabase = Room.databaseBuilder(
        ContextProvider.get(),
        YouJiDatabase::class.java,
        "accountBook"
    )
        .addMigrations(migration1)
        .addMigrations(migration2)
        .addMigrations(migration3)
        .addMigrations(migration4)
        .addMigrations(migration5)
        .build()

    /**
     * Returns the same instance as the database property; the JvmName on that property's getter
     * stops its JVM getter name from clashing with this method.
     */
    fun getDatabase(): YouJiDatabase {
        return database
    }
}
