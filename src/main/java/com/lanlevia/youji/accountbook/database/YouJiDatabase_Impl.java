/*
 * Builds the SQLite open helper for a Room database holding the classify, book and register
 * tables, and hands out one shared DAO object per table group. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates the tables on a fresh database, checks the on-disk schema
 * against the expected columns after a migration, and on open stores the database and starts
 * invalidation tracking. clearAllTables empties the three tables in one transaction, then
 * checkpoints the log and vacuums the file. The DAO getters create each implementation lazily,
 * once, guarded by the instance lock.
 */
package com.lanlevia.youji.accountbook.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lanlevia.youji.accountbook.database.dao.BookDao;
import com.lanlevia.youji.accountbook.database.dao.BookDao_Impl;
import com.lanlevia.youji.accountbook.database.dao.ClassifyDao;
import com.lanlevia.youji.accountbook.database.dao.ClassifyDao_Impl;
import com.lanlevia.youji.accountbook.database.dao.RegisterDao;
import com.lanlevia.youji.accountbook.database.dao.RegisterDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Supplies the concrete open helper, invalidation tracker, table clearing and DAO accessors that
 * YouJiDatabase declares.
 */
public final class YouJiDatabase_Impl extends YouJiDatabase {
  /**
   * Cached DAO, written at most once under the instance lock; volatile so a thread reading it
   * outside the lock sees a fully built object.
   */
  private volatile ClassifyDao classifyDao;

  private volatile BookDao bookDao;

  private volatile RegisterDao registerDao;

  /**
   * Builds the helper; the delegate below decides what runs when the database is created, opened
   * or migrated.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 passed to the delegate is the schema version; the first string after the delegate is
    // the identity hash also written into room_master_table below, which RoomOpenHelper compares
    // with the stored value when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the TableInfo definitions in
        // validateMigration exactly, or a migrated database built the same way would fail that
        // check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `classify` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `bookId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `uploadTime` INTEGER NOT NULL, `sortTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `editTime` INTEGER NOT NULL, `delete` INTEGER NOT NULL, `iconUri` TEXT NOT NULL, `iconBackground` INTEGER NOT NULL, `parentId` TEXT NOT NULL, `defaultClassify` INTEGER NOT NULL, `extent` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `book` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `userId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `uploadTime` INTEGER NOT NULL, `editTime` INTEGER NOT NULL, `delete` INTEGER NOT NULL, `type` INTEGER NOT NULL, `budget` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // In register only id, userId, registerName, editTime and delete are NOT NULL; every other
        // column may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `register` (`id` TEXT NOT NULL, `userId` INTEGER NOT NULL, `bookId` TEXT, `registerName` TEXT NOT NULL, `walletClassifyInId` TEXT, `walletClassifyOutId` TEXT, `incomeClassifyId` TEXT, `consumeClassifyId` TEXT, `memberClassifyId` TEXT, `refundClassifyId` TEXT, `reimbursementClassifyId` TEXT, `creditorClassifyId` TEXT, `debtClassifyId` TEXT, `recorderClassifyId` TEXT, `registerMoney` INTEGER, `registerTime` INTEGER, `remark` TEXT, `uploadTime` INTEGER, `editTime` INTEGER NOT NULL, `delete` INTEGER NOT NULL, `registerMoneySub` INTEGER, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row with id 42 holding the identity hash; INSERT OR
        // REPLACE keeps it to one row if the create step runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c027e072f12a668d929dc4263ebd8f95\")");
      }

      // Drops only the three entity tables; room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `classify`");
        _db.execSQL("DROP TABLE IF EXISTS `book`");
        _db.execSQL("DROP TABLE IF EXISTS `register`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Guarded because mCallbacks may be null when no callbacks were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the invalidation tracker and the user callbacks that follow
        // see the open database.
        mDatabase = _db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations: each table's expected columns are compared with what TableInfo.read
      // finds on disk, and the first mismatch throws with both descriptions, so a migration that
      // left a wrong column type or null flag stops the database from opening.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, 16 for classify. Column arguments are name,
        // SQL type, not-null flag and primary-key position, where 1 marks id as the only key
        // column and 0 means not part of the key.
        final HashMap<String, TableInfo.Column> _columnsClassify = new HashMap<String, TableInfo.Column>(16);
        _columnsClassify.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsClassify.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsClassify.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsClassify.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsClassify.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 0));
        _columnsClassify.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsClassify.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0));
        _columnsClassify.put("sortTime", new TableInfo.Column("sortTime", "INTEGER", true, 0));
        _columnsClassify.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsClassify.put("editTime", new TableInfo.Column("editTime", "INTEGER", true, 0));
        _columnsClassify.put("delete", new TableInfo.Column("delete", "INTEGER", true, 0));
        _columnsClassify.put("iconUri", new TableInfo.Column("iconUri", "TEXT", true, 0));
        _columnsClassify.put("iconBackground", new TableInfo.Column("iconBackground", "INTEGER", true, 0));
        _columnsClassify.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0));
        _columnsClassify.put("defaultClassify", new TableInfo.Column("defaultClassify", "INTEGER", true, 0));
        _columnsClassify.put("extent", new TableInfo.Column("extent", "TEXT", true, 0));
        // No foreign keys or indices are expected, so both sets are empty; an index created on
        // disk by a migration would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassify = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassify = new TableInfo("classify", _columnsClassify, _foreignKeysClassify, _indicesClassify);
        final TableInfo _existingClassify = TableInfo.read(_db, "classify");
        // For example, if a migration had made register.remark NOT NULL while false is expected
        // here, the tables differ and the exception below is thrown.
        if (!_infoClassify.equals(_existingClassify)) {
          throw new IllegalStateException("Migration didn't properly handle classify(com.lanlevia.youji.accountbook.database.table.ClassifyTable).\n"
                  + " Expected:\n" + _infoClassify + "\n"
                  + " Found:\n" + _existingClassify);
        }
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(9);
        _columnsBook.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsBook.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsBook.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsBook.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsBook.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0));
        _columnsBook.put("editTime", new TableInfo.Column("editTime", "INTEGER", true, 0));
        _columnsBook.put("delete", new TableInfo.Column("delete", "INTEGER", true, 0));
        _columnsBook.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsBook.put("budget", new TableInfo.Column("budget", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBook = new TableInfo("book", _columnsBook, _foreignKeysBook, _indicesBook);
        final TableInfo _existingBook = TableInfo.read(_db, "book");
        if (!_infoBook.equals(_existingBook)) {
          throw new IllegalStateException("Migration didn't properly handle book(com.lanlevia.youji.accountbook.database.table.BookTable).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        // Capacity 21 matches the 21 register columns defined next.
        final HashMap<String, TableInfo.Column> _columnsRegister = new HashMap<String, TableInfo.Column>(21);
        _columnsRegister.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsRegister.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        // bookId is nullable in register but NOT NULL in classify; each flag must match its CREATE
        // statement above.
        _columnsRegister.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsRegister.put("registerName", new TableInfo.Column("registerName", "TEXT", true, 0));
        _columnsRegister.put("walletClassifyInId", new TableInfo.Column("walletClassifyInId", "TEXT", false, 0));
        _columnsRegister.put("walletClassifyOutId", new TableInfo.Column("walletClassifyOutId", "TEXT", false, 0));
        _columnsRegister.put("incomeClassifyId", new TableInfo.Column("incomeClassifyId", "TEXT", false, 0));
        _columnsRegister.put("consumeClassifyId", new TableInfo.Column("consumeClassifyId", "TEXT", false, 0));
        _columnsRegister.put("memberClassifyId", new TableInfo.Column("memberClassifyId", "TEXT", false, 0));
        _columnsRegister.put("refundClassifyId", new TableInfo.Column("refundClassifyId", "TEXT", false, 0));
        _columnsRegister.put("reimbursementClassifyId", new TableInfo.Column("reimbursementClassifyId", "TEXT", false, 0));
        _columnsRegister.put("creditorClassifyId", new TableInfo.Column("creditorClassifyId", "TEXT", false, 0));
        _columnsRegister.put("debtClassifyId", new TableInfo.Column("debtClassifyId", "TEXT", false, 0));
        _columnsRegister.put("recorderClassifyId", new TableInfo.Column("recorderClassifyId", "TEXT", false, 0));
        _columnsRegister.put("registerMoney", new TableInfo.Column("registerMoney", "INTEGER", false, 0));
        _columnsRegister.put("registerTime", new TableInfo.Column("registerTime", "INTEGER", false, 0));
        _columnsRegister.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        _columnsRegister.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", false, 0));
        _columnsRegister.put("editTime", new TableInfo.Column("editTime", "INTEGER", true, 0));
        _columnsRegister.put("delete", new TableInfo.Column("delete", "INTEGER", true, 0));
        _columnsRegister.put("registerMoneySub", new TableInfo.Column("registerMoneySub", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegister = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegister = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegister = new TableInfo("register", _columnsRegister, _foreignKeysRegister, _indicesRegister);
        final TableInfo _existingRegister = TableInfo.read(_db, "register");
        if (!_infoRegister.equals(_existingRegister)) {
          throw new IllegalStateException("Migration didn't properly handle register(com.lanlevia.youji.accountbook.database.table.RegisterTable).\n"
                  + " Expected:\n" + _infoRegister + "\n"
                  + " Found:\n" + _existingRegister);
        }
      }
    }, "c027e072f12a668d929dc4263ebd8f95", "d6a23fbd626efefef4017a0d8ee9141e");
    // Wires the RoomOpenHelper callback and the configured database name into the SQLite helper,
    // so table creation, schema checks and onOpen all run through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried in the configuration decides which concrete SQLite helper is built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only writes to the tables listed here notify observers; a new table must be added here to be
    // observed.
    return new InvalidationTracker(this, "classify","book","register");
  }

  /**
   * Empties all three tables but keeps their schema and the room_master_table row.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, if one
      // fails, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `classify`");
      _db.execSQL("DELETE FROM `book`");
      _db.execSQL("DELETE FROM `register`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always ended before cleanup.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main file before VACUUM; the
      // returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection; otherwise it rebuilds the file and frees the space left by
      // the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read serves the common case, and the second null
   * check inside the lock stops two threads that both saw null from building two instances.
   */
  @Override
  public ClassifyDao classifyDao() {
    if (classifyDao != null) {
      return classifyDao;
    } else {
      synchronized(this) {
        if(classifyDao == null) {
          classifyDao = new ClassifyDao_Impl(this);
        }
        return classifyDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as classifyDao, sharing the same lock.
   */
  @Override
  public BookDao bookDao() {
    if (bookDao != null) {
      return bookDao;
    } else {
      synchronized(this) {
        if(bookDao == null) {
          bookDao = new BookDao_Impl(this);
        }
        return bookDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as classifyDao, sharing the same lock.
   */
  @Override
  public RegisterDao registerDao() {
    if (registerDao != null) {
      return registerDao;
    } else {
      synchronized(this) {
        if(registerDao == null) {
          registerDao = new RegisterDao_Impl(this);
        }
        return registerDao;
      }
    }
  }
}
