/*
 * Maps the book table to BookTable objects and back. Reads fill a new BookTable column by column,
 * looking each column up by name. Writes go through two insert adapters that differ only in their
 * conflict rule (ABORT for insert, REPLACE for update) and three shared UPDATE or DELETE
 * statements, each acquired, bound and released per call. editTime and uploadTime link the
 * methods: both UPDATE statements set editTime, getSyncBookTable returns rows whose editTime is
 * past uploadTime, and getMaxUploadTime returns the newest uploadTime.
 */
package com.lanlevia.youji.accountbook.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlevia.youji.accountbook.database.table.BookTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the `book` table. Each query releases its cursor and pooled RoomSQLiteQuery in a
 * finally block; each write runs inside its own transaction.
 */
public final class BookDao_Impl implements BookDao {
   /**
    * The one database that every statement compiles against and every transaction begins and ends
    * on.
    */
   private final RoomDatabase db;

   /**
    * Used by insert and insertAll; its compiled statement is reused across calls.
    */
   private final EntityInsertionAdapter insertionAdapterOfBookTable;

   /**
    * Used by both update overloads; it binds the same nine columns as the insert adapter.
    */
   private final EntityInsertionAdapter replaceAdapterOfBookTable;

   /**
    * Each shared statement is compiled once and handed out by acquire; release in the caller's
    * finally returns it for the next call.
    */
   private final SharedSQLiteStatement preparedStmtOfDeleteBook;

   private final SharedSQLiteStatement preparedStmtOfUpdateBookBudget;

   private final SharedSQLiteStatement preparedStmtOfUpdateName;

   public BookDao_Impl(RoomDatabase __db) {
      this.db = __db;
      this.insertionAdapterOfBookTable = new EntityInsertionAdapter<BookTable>(__db) {
         public String createQuery() {
            // The column order here fixes the bind order below: position 1 is `id` and position 9
            // is `budget`.
            return "INSERT OR ABORT INTO `book`(`id`,`name`,`userId`,`createTime`,`uploadTime`,`editTime`,`delete`,`type`,`budget`) VALUES (?,?,?,?,?,?,?,?,?)";
         }

         // id and name are bound as NULL when null; the other seven values are primitives and are
         // always bound.
         public void bind(SupportSQLiteStatement stmt, BookTable value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getId());
            }

            if (value.getName() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getName());
            }

            stmt.bindLong(3, value.getUserId());
            stmt.bindLong(4, value.getCreateTime());
            stmt.bindLong(5, value.getUploadTime());
            stmt.bindLong(6, value.getEditTime());
            int _tmp;
            // SQLite has no boolean type, so delete is stored as 1 for true and 0 for false.
            _tmp = value.getDelete() ? 1 : 0;
            stmt.bindLong(7, _tmp);
            stmt.bindLong(8, value.getType());
            stmt.bindLong(9, value.getBudget());
         }
      };
      // INSERT OR REPLACE deletes a row with the same id before inserting, so both update
      // overloads also insert missing rows.
      this.replaceAdapterOfBookTable = new EntityInsertionAdapter<BookTable>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `book`(`id`,`name`,`userId`,`createTime`,`uploadTime`,`editTime`,`delete`,`type`,`budget`) VALUES (?,?,?,?,?,?,?,?,?)";
         }

         // Same mapping as the insert adapter, so both statements' placeholders line up with the
         // same getters.
         public void bind(SupportSQLiteStatement stmt, BookTable value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getId());
            }

            if (value.getName() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getName());
            }

            stmt.bindLong(3, value.getUserId());
            stmt.bindLong(4, value.getCreateTime());
            stmt.bindLong(5, value.getUploadTime());
            stmt.bindLong(6, value.getEditTime());
            int _tmp;
            _tmp = value.getDelete() ? 1 : 0;
            stmt.bindLong(7, _tmp);
            stmt.bindLong(8, value.getType());
            stmt.bindLong(9, value.getBudget());
         }
      };
      // This removes the row itself instead of setting `delete`, so the removal is never seen by
      // getSyncBookTable.
      this.preparedStmtOfDeleteBook = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM book WHERE id = ?";
         }
      };
      this.preparedStmtOfUpdateBookBudget = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            // editTime is written together with the budget, so an update whose editTime exceeds
            // the row's uploadTime makes the row show up in getSyncBookTable; e.g. uploadTime 1000
            // and editTime 1500.
            return "UPDATE book SET budget = ? , editTime = ?  where id = (?)";
         }
      };
      this.preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            // Like the budget update, this writes editTime with the new name, and that is the
            // value getSyncBookTable compares against uploadTime.
            return "UPDATE book SET name = ? , editTime = ?  where id = (?)";
         }
      };
   }

   @Override
   public List<BookTable> getAll() {
      // No filter: rows of every user, deleted and live alike, in no set order.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM book", 0);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         // Columns are found by name, so the column order of SELECT * does not matter; a missing
         // column throws IllegalArgumentException before any row is read.
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
         // getCount sizes the list up front; an empty table gives an empty list, never null.
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            BookTable _item;
            _item = new BookTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            // Any nonzero stored value reads back as true.
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            long _tmpBudget;
            _tmpBudget = _cursor.getLong(_cursorIndexOfBudget);
            _item.setBudget(_tmpBudget);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         // After release the query object may be handed to another call, so it is not touched
         // again here.
         _statement.release();
      }

      return _result;
   }

   @Override
   public List<BookTable> getAll(long userId, boolean isDelete) {
      // isDelete is stored as 1 or 0, so this returns only live rows or only deleted rows.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM book WHERE userId = ? AND `delete` = ?  ORDER BY createTime ", 2);
      // Rows come back in ascending createTime; ties have no set order.
      int _argIndex = 1;
      _statement.bindLong(_argIndex, userId);
      _argIndex = 2;
      int _tmp;
      _tmp = isDelete ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
         // The row mapping below is the same as in getAll.
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            BookTable _item;
            _item = new BookTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            long _tmpBudget;
            _tmpBudget = _cursor.getLong(_cursorIndexOfBudget);
            _item.setBudget(_tmpBudget);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public long getMaxUploadTime(long userId) {
      // MAX gives one NULL row when the user has no books; that is returned as 0.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(uploadTime) FROM BOOK WHERE userId = ?", 1);
      // SQLite matches table names without regard to case, so BOOK is the book table; with
      // uploadTimes 1000 and 2500 for the user, this returns 2500.
      int _argIndex = 1;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      long _result;
      try {
         if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getLong(0);
         } else {
            _result = 0L;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public BookTable get(long userId, boolean isDelete, String id) {
      // All three conditions must hold, so a live row asked for with isDelete true gives null; a
      // null id binds NULL, and id = NULL never matches in SQL, so that also gives null.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM book WHERE userId = ? AND `delete` = ? AND id = ?", 3);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, userId);
      _argIndex = 2;
      int _tmp;
      _tmp = isDelete ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      _argIndex = 3;
      if (id == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, id);
      }

      Cursor _cursor = this.db.query(_statement);

      BookTable _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
         // Only the first matching row is mapped, and no row leaves the result null.
         if (_cursor.moveToFirst()) {
            _result = new BookTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _result.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _result.setEditTime(_tmpEditTime);
            int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDelete);
            boolean _tmpDelete;
            _tmpDelete = _tmp_1 != 0;
            _result.setDelete(_tmpDelete);
            int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.setType(_tmpType);
            long _tmpBudget;
            _tmpBudget = _cursor.getLong(_cursorIndexOfBudget);
            _result.setBudget(_tmpBudget);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public List<BookTable> getSyncBookTable(long userId) {
      // The comparison is strict: a row with editTime 2000 and uploadTime 2000 is left out, and
      // one with editTime 2001 is returned. The delete flag is not filtered, so rows marked
      // deleted are returned too.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM book WHERE editTime > uploadTime AND userId = ?", 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            BookTable _item;
            _item = new BookTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            long _tmpBudget;
            _tmpBudget = _cursor.getLong(_cursorIndexOfBudget);
            _item.setBudget(_tmpBudget);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public List<BookTable> queryName(String name) {
      // An exact, case-sensitive match under SQLite's default comparison, across all users and
      // over live rows only; a null name matches nothing and gives an empty list.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM book WHERE name = (?) AND `delete` = 0 ", 1);
      int _argIndex = 1;
      if (name == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, name);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            BookTable _item;
            _item = new BookTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            long _tmpBudget;
            _tmpBudget = _cursor.getLong(_cursorIndexOfBudget);
            _item.setBudget(_tmpBudget);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public BookTable queryId(String id) {
      // A missing id returns null.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM book WHERE id = (?)", 1);
      // Neither userId nor the delete flag is checked, so rows marked deleted are returned too; a
      // null id matches nothing.
      int _argIndex = 1;
      if (id == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, id);
      }

      Cursor _cursor = this.db.query(_statement);

      BookTable _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfBudget = _cursor.getColumnIndexOrThrow("budget");
         if (_cursor.moveToFirst()) {
            _result = new BookTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _result.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _result.setEditTime(_tmpEditTime);
            int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDelete);
            boolean _tmpDelete;
            _tmpDelete = _tmp != 0;
            _result.setDelete(_tmpDelete);
            int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.setType(_tmpType);
            long _tmpBudget;
            _tmpBudget = _cursor.getLong(_cursorIndexOfBudget);
            _result.setBudget(_tmpBudget);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public void deleteBook(String bookId) {
      // The statement is acquired before the transaction starts, and in finally the transaction
      // ends before the statement is released.
      SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteBook.acquire();
      this.db.beginTransaction();

      try {
         int _argIndex = 1;
         if (bookId == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, bookId);
         }

         // The count of changed rows is discarded; an unknown bookId changes nothing and does not
         // throw.
         _stmt.executeUpdateDelete();
         // Reached only if nothing threw; otherwise endTransaction rolls the change back.
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         this.preparedStmtOfDeleteBook.release(_stmt);
      }

   }

   @Override
   public void updateBookBudget(String bookId, long budget, long editTime) {
      // The placeholders run budget, editTime, bookId, which is not the parameter order.
      SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateBookBudget.acquire();
      // Budget and editTime change in one step; if the statement throws, neither is kept.
      this.db.beginTransaction();

      try {
         int _argIndex = 1;
         _stmt.bindLong(_argIndex, budget);
         _argIndex = 2;
         _stmt.bindLong(_argIndex, editTime);
         _argIndex = 3;
         if (bookId == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, bookId);
         }

         // A bookId with no row updates nothing, and the call still returns normally.
         _stmt.executeUpdateDelete();
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         this.preparedStmtOfUpdateBookBudget.release(_stmt);
      }

   }

   @Override
   public void updateName(String bookId, String bookName, long editTime) {
      SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateName.acquire();
      this.db.beginTransaction();

      try {
         int _argIndex = 1;
         // A null bookName is written as NULL into name.
         if (bookName == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, bookName);
         }

         _argIndex = 2;
         _stmt.bindLong(_argIndex, editTime);
         _argIndex = 3;
         if (bookId == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, bookId);
         }

         _stmt.executeUpdateDelete();
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         this.preparedStmtOfUpdateName.release(_stmt);
      }

   }

   /**
    * All rows are inserted in one transaction. With OR ABORT, one existing id fails the whole
    * call and nothing is stored.
    */
   @Override
   public void insertAll(BookTable... data) {
      this.db.beginTransaction();
      try {
         // The rows are bound one after another on the same compiled statement; an empty array
         // commits an empty transaction.
         this.insertionAdapterOfBookTable.insert(data);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   @Override
   public void insert(BookTable book) {
      this.db.beginTransaction();
      try {
         // An existing id fails OR ABORT with a constraint exception, which reaches the caller
         // after endTransaction rolls back.
         this.insertionAdapterOfBookTable.insert(book);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   @Override
   public void update(BookTable data) {
      this.db.beginTransaction();
      try {
         // All nine columns come from data, so the stored row is replaced whole; e.g. a stored
         // budget of 5000 becomes 0 if data.getBudget() returns 0.
         this.replaceAdapterOfBookTable.insert(data);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   @Override
   public void update(List<BookTable> data) {
      this.db.beginTransaction();
      try {
         // Every row in the list is written in this one transaction, and one failure rolls back
         // the whole list.
         this.replaceAdapterOfBookTable.insert(data);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }
}
