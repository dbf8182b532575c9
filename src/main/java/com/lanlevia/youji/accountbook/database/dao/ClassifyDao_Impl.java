/*
 * Maps rows of the SQLite `classify` table to ClassifyTable objects and back, and runs fixed SQL
 * that reads, counts, updates and soft deletes them, plus two soft deletes on `register`. The
 * constructor builds two insert adapters and six shared update statements over one RoomDatabase.
 * Each read acquires a pooled RoomSQLiteQuery and binds its arguments in placeholder order. The
 * list and single-row reads then copy every cursor row field by field into a new ClassifyTable,
 * and every read closes the cursor and releases the query in a finally block. Every write runs in
 * its own transaction that is marked successful only after the statement returns, so an exception
 * rolls that write back.
 */
package com.lanlevia.youji.accountbook.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlevia.youji.accountbook.database.table.ClassifyTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the `classify` table. The two deleteRegister methods write to `register`, soft
 * deleting the register rows that use a classify.
 */
public final class ClassifyDao_Impl implements ClassifyDao {
   /**
    * The database every read, statement and transaction here goes through; the constructor also
    * hands it to each adapter and shared statement so they all run against it.
    */
   private final RoomDatabase db;

   /**
    * Writes a whole ClassifyTable with INSERT OR ABORT; only insert and insertList use it.
    */
   private final EntityInsertionAdapter insertionAdapterOfClassifyTable;

   /**
    * Writes a whole ClassifyTable with INSERT OR REPLACE; only the two update overloads use it.
    */
   private final EntityInsertionAdapter replaceAdapterOfClassifyTable;

   /**
    * Reusable compiled statement for updateName; a caller acquires it, binds, executes and must
    * release it so the next call can reuse it.
    */
   private final SharedSQLiteStatement preparedStmtOfUpdateName;

   /**
    * Reusable statement for updateClassifyStatus, acquired and released around each call in the
    * same way.
    */
   private final SharedSQLiteStatement preparedStmtOfUpdateClassifyStatus;

   /**
    * Reusable statement for updateSortTime.
    */
   private final SharedSQLiteStatement preparedStmtOfUpdateSortTime;

   /**
    * Reusable statement behind delete, which flags a row instead of removing it.
    */
   private final SharedSQLiteStatement preparedStmtOfDelete;

   /**
    * Reusable statement behind deleteRegisterByClassify; it writes to `register`, not `classify`.
    */
   private final SharedSQLiteStatement preparedStmtOfDeleteRegisterByClassify;

   /**
    * Reusable statement behind deleteRegisterByYingshoukuanren; it also writes to `register`.
    */
   private final SharedSQLiteStatement preparedStmtOfDeleteRegisterByYingshoukuanren;

   /**
    * Only builds the adapters and statements; the SQL that each createQuery returns is compiled
    * when a statement is first acquired, not here, so a constructor call does not touch the
    * database.
    */
   public ClassifyDao_Impl(RoomDatabase __db) {
      this.db = __db;
      // The anonymous subclass supplies the SQL and the binding of one entity; the adapter calls
      // bind for each entity before it executes the statement.
      this.insertionAdapterOfClassifyTable = new EntityInsertionAdapter<ClassifyTable>(__db) {
         public String createQuery() {
            // The column order here fixes the bind order below: position 1 is `id` and position 16
            // is `extent`.
            return "INSERT OR ABORT INTO `classify`(`id`,`type`,`name`,`status`,`bookId`,`createTime`,`uploadTime`,`sortTime`,`userId`,`editTime`,`delete`,`iconUri`,`iconBackground`,`parentId`,`defaultClassify`,`extent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Fills the 16 placeholders for one row in the column order of createQuery. Nullable
         // String getters go through bindNull so a null field is stored as SQL NULL instead of
         // failing in bindString; numbers are bound as longs and the two booleans as 1 or 0.
         public void bind(SupportSQLiteStatement stmt, ClassifyTable value) {
            // A null id is stored as NULL here rather than rejected; whether the table accepts it
            // depends on its schema.
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getId());
            }

            if (value.getType() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getType());
            }

            if (value.getName() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getName());
            }

            if (value.getStatus() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getStatus());
            }

            if (value.getBookId() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getBookId());
            }

            // Positions 6 to 10 are the numeric columns, bound without a null check, so each
            // getter must return a number.
            stmt.bindLong(6, value.getCreateTime());
            stmt.bindLong(7, value.getUploadTime());
            stmt.bindLong(8, value.getSortTime());
            stmt.bindLong(9, value.getUserId());
            stmt.bindLong(10, value.getEditTime());
            int _tmp;
            // The flag is stored as 1 or 0 so that the `delete` = ? filter (bound the same way),
            // the `delete` = 0 filters and the `delete` = 1 soft delete all see the same two
            // values; e.g. getDelete() true stores 1.
            _tmp = value.getDelete() ? 1 : 0;
            stmt.bindLong(11, _tmp);
            if (value.getIconUri() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getIconUri());
            }

            // getIconBackground returns an int that is widened to a long for binding and read back
            // with getInt.
            stmt.bindLong(13, value.getIconBackground());
            if (value.getParentId() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindString(14, value.getParentId());
            }

            int _tmp_1;
            // Stored as 1 or 0 and read back by the queries with != 0, so true round-trips as
            // true.
            _tmp_1 = value.getDefaultClassify() ? 1 : 0;
            stmt.bindLong(15, _tmp_1);
            // Last placeholder; adding a column means extending the SQL and this bind sequence
            // together, or later positions shift.
            if (value.getExtent() == null) {
               stmt.bindNull(16);
            } else {
               stmt.bindString(16, value.getExtent());
            }

         }
      };
      // INSERT OR REPLACE deletes a row with the same id before inserting, so both update
      // overloads also insert missing rows.
      this.replaceAdapterOfClassifyTable = new EntityInsertionAdapter<ClassifyTable>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `classify`(`id`,`type`,`name`,`status`,`bookId`,`createTime`,`uploadTime`,`sortTime`,`userId`,`editTime`,`delete`,`iconUri`,`iconBackground`,`parentId`,`defaultClassify`,`extent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Must bind the same 16 values in the same order as the insert adapter's bind, because
         // both SQL strings list the columns identically; a change to one column list needs the
         // same change in both.
         public void bind(SupportSQLiteStatement stmt, ClassifyTable value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getId());
            }

            if (value.getType() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getType());
            }

            if (value.getName() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getName());
            }

            if (value.getStatus() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getStatus());
            }

            if (value.getBookId() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getBookId());
            }

            // Same numeric positions 6 to 10 as the insert adapter.
            stmt.bindLong(6, value.getCreateTime());
            stmt.bindLong(7, value.getUploadTime());
            stmt.bindLong(8, value.getSortTime());
            stmt.bindLong(9, value.getUserId());
            stmt.bindLong(10, value.getEditTime());
            int _tmp;
            // Same 1 or 0 encoding as the insert adapter, so a replaced row is matched by the same
            // `delete` filters.
            _tmp = value.getDelete() ? 1 : 0;
            stmt.bindLong(11, _tmp);
            if (value.getIconUri() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getIconUri());
            }

            // Position 13, between iconUri and parentId, as in the column list.
            stmt.bindLong(13, value.getIconBackground());
            if (value.getParentId() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindString(14, value.getParentId());
            }

            // Same 1 or 0 encoding for defaultClassify.
            int _tmp_1;
            _tmp_1 = value.getDefaultClassify() ? 1 : 0;
            stmt.bindLong(15, _tmp_1);
            // Position 16, the last column, as in the insert adapter.
            if (value.getExtent() == null) {
               stmt.bindNull(16);
            } else {
               stmt.bindString(16, value.getExtent());
            }

         }
      };
      // Only name changes; with no editTime in the SET, a rename on its own does not make the row
      // satisfy editTime > uploadTime in getSyncBookTable.
      this.preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE classify SET name = ?  where id = (?)";
         }
      };
      // Sets status and editTime together, so a status change can also make the row satisfy
      // editTime > uploadTime in getSyncBookTable, depending on the editTime passed.
      this.preparedStmtOfUpdateClassifyStatus = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE classify SET status = ? , editTime = ? where id = (?)";
         }
      };
      // Only sortTime changes; editTime stays, so this update on its own does not make the row
      // satisfy editTime > uploadTime in getSyncBookTable.
      this.preparedStmtOfUpdateSortTime = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE classify SET sortTime = ?  where id = (?)";
         }
      };
      // A soft delete: the row stays and is synced as changed.
      this.preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            // editTime is placeholder 1 and id placeholder 2. Once flagged, the row drops out of
            // every query that tests `delete` = 0, while getAll(), getMaxUploadTime and the count
            // queries without a `delete` test still see it.
            return "UPDATE classify SET `delete` = 1, editTime = ? WHERE id = ?";
         }
      };
      // One statement covers four columns joined by OR, so a register row is flagged if any one of
      // them holds the id.
      this.preparedStmtOfDeleteRegisterByClassify = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE register SET `delete` = 1 , editTime = ? where consumeClassifyId = ? OR incomeClassifyId = ? or walletClassifyOutId = ? or walletClassifyInId = ?";
         }
      };
      // Both conditions are joined by AND, so a register row must match memberClassifyId and
      // registerName together.
      this.preparedStmtOfDeleteRegisterByYingshoukuanren = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "UPDATE register SET `delete` = 1 , editTime = ? where memberClassifyId = ? AND registerName = ?";
         }
      };
   }

   /**
    * Returns every row of the table, soft-deleted rows and rows of every user included, in no
    * specified order; an empty table gives an empty list.
    */
   @Override
   public List<ClassifyTable> getAll() {
      // The 0 is the number of placeholders; acquire takes the query object from a shared pool,
      // which is why it is released in the finally block below.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM classify", 0);
      // The cursor is opened outside the try, so if query itself throws there is no cursor to
      // close.
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws
         // IllegalArgumentException if the result lacks one of the 16 column names.
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfSortTime = _cursor.getColumnIndexOrThrow("sortTime");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfIconUri = _cursor.getColumnIndexOrThrow("iconUri");
         int _cursorIndexOfIconBackground = _cursor.getColumnIndexOrThrow("iconBackground");
         int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
         int _cursorIndexOfDefaultClassify = _cursor.getColumnIndexOrThrow("defaultClassify");
         int _cursorIndexOfExtent = _cursor.getColumnIndexOrThrow("extent");
         // Sized to the row count so the list does not grow while it is filled.
         _result = new ArrayList(_cursor.getCount());

         // The cursor starts before the first row, so each pass reads exactly one row and a cursor
         // with no rows skips the loop.
         while (_cursor.moveToNext()) {
            ClassifyTable _item;
            _item = new ClassifyTable();
            String _tmpId;
            // A NULL text column is read back as null by Android's SQLite cursor, so nullable
            // strings round-trip as null.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpSortTime;
            _tmpSortTime = _cursor.getLong(_cursorIndexOfSortTime);
            _item.setSortTime(_tmpSortTime);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            // Any nonzero stored value reads as true; the adapters only write 1 and 0.
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            String _tmpIconUri;
            _tmpIconUri = _cursor.getString(_cursorIndexOfIconUri);
            _item.setIconUri(_tmpIconUri);
            int _tmpIconBackground;
            _tmpIconBackground = _cursor.getInt(_cursorIndexOfIconBackground);
            _item.setIconBackground(_tmpIconBackground);
            String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            boolean _tmpDefaultClassify;
            _tmpDefaultClassify = _cursor.getInt(_cursorIndexOfDefaultClassify) != 0;
            _item.setDefaultClassify(_tmpDefaultClassify);
            String _tmpExtent;
            _tmpExtent = _cursor.getString(_cursorIndexOfExtent);
            _item.setExtent(_tmpExtent);
            _result.add(_item);
         }
      } finally {
         // Runs even when mapping throws; the released query goes back to the pool and must not be
         // used after this.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Filters by owner and by the soft-delete flag: isDelete false returns live rows and true
    * returns only soft-deleted ones. For userId 7 and isDelete false the query binds 7 at position
    * 1 and 0 at position 2. Order is not specified.
    */
   @Override
   public List<ClassifyTable> getAll(long userId, boolean isDelete) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM classify WHERE userId = ? AND `delete` = ?", 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, userId);
      _argIndex = 2;
      int _tmp;
      // Converts the flag the same way the adapters store it, so true matches rows written with
      // `delete` 1.
      _tmp = isDelete ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfSortTime = _cursor.getColumnIndexOrThrow("sortTime");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfIconUri = _cursor.getColumnIndexOrThrow("iconUri");
         int _cursorIndexOfIconBackground = _cursor.getColumnIndexOrThrow("iconBackground");
         int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
         int _cursorIndexOfDefaultClassify = _cursor.getColumnIndexOrThrow("defaultClassify");
         int _cursorIndexOfExtent = _cursor.getColumnIndexOrThrow("extent");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            ClassifyTable _item;
            _item = new ClassifyTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpSortTime;
            _tmpSortTime = _cursor.getLong(_cursorIndexOfSortTime);
            _item.setSortTime(_tmpSortTime);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            String _tmpIconUri;
            _tmpIconUri = _cursor.getString(_cursorIndexOfIconUri);
            _item.setIconUri(_tmpIconUri);
            int _tmpIconBackground;
            _tmpIconBackground = _cursor.getInt(_cursorIndexOfIconBackground);
            _item.setIconBackground(_tmpIconBackground);
            String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            boolean _tmpDefaultClassify;
            _tmpDefaultClassify = _cursor.getInt(_cursorIndexOfDefaultClassify) != 0;
            _item.setDefaultClassify(_tmpDefaultClassify);
            String _tmpExtent;
            _tmpExtent = _cursor.getString(_cursorIndexOfExtent);
            _item.setExtent(_tmpExtent);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns one user's top-level classifies for a book and type, oldest createTime first. Top
    * level means parentId equals the literal written into the SQL; a row whose parentId is NULL is
    * not returned, because an equality test against NULL is never true.
    */
   @Override
   public List<ClassifyTable> getParentClassify(long userId, boolean isDelete, String bookId, String type) {
      // The 4 is the placeholder count; the binds below fill userId, the flag, bookId and type in
      // that order.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM classify WHERE userId = ? AND `delete` = ? AND parentId == (\"\") AND bookId = ? AND type = ? ORDER BY createTime ", 4);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, userId);
      _argIndex = 2;
      int _tmp;
      _tmp = isDelete ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      _argIndex = 3;
      // A null bookId binds NULL, which makes bookId = ? false for every row, so the result is
      // then empty rather than all books.
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 4;
      // The same holds for a null type: no row matches.
      if (type == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, type);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfSortTime = _cursor.getColumnIndexOrThrow("sortTime");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfIconUri = _cursor.getColumnIndexOrThrow("iconUri");
         int _cursorIndexOfIconBackground = _cursor.getColumnIndexOrThrow("iconBackground");
         int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
         int _cursorIndexOfDefaultClassify = _cursor.getColumnIndexOrThrow("defaultClassify");
         int _cursorIndexOfExtent = _cursor.getColumnIndexOrThrow("extent");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            ClassifyTable _item;
            _item = new ClassifyTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpSortTime;
            _tmpSortTime = _cursor.getLong(_cursorIndexOfSortTime);
            _item.setSortTime(_tmpSortTime);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            String _tmpIconUri;
            _tmpIconUri = _cursor.getString(_cursorIndexOfIconUri);
            _item.setIconUri(_tmpIconUri);
            int _tmpIconBackground;
            _tmpIconBackground = _cursor.getInt(_cursorIndexOfIconBackground);
            _item.setIconBackground(_tmpIconBackground);
            String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            boolean _tmpDefaultClassify;
            _tmpDefaultClassify = _cursor.getInt(_cursorIndexOfDefaultClassify) != 0;
            _item.setDefaultClassify(_tmpDefaultClassify);
            String _tmpExtent;
            _tmpExtent = _cursor.getString(_cursorIndexOfExtent);
            _item.setExtent(_tmpExtent);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Same filters and order as getParentClassify, but returns the rows whose parentId equals the
    * given parentId; passing the id of a top-level row gives the rows that name it as their
    * parent.
    */
   @Override
   public List<ClassifyTable> getChildClassify(long userId, boolean isDelete, String bookId, String type,
         String parentId) {
      // parentId comes before bookId and type in the SQL, so it is bound third.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM classify WHERE userId = ? AND `delete` = ? AND parentId == ? AND bookId = ? AND type = ? ORDER BY createTime ", 5);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, userId);
      _argIndex = 2;
      int _tmp;
      _tmp = isDelete ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      _argIndex = 3;
      // A null parentId binds NULL and matches no row, so it cannot be used to fetch rows with a
      // NULL parent.
      if (parentId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, parentId);
      }

      _argIndex = 4;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 5;
      if (type == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, type);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfSortTime = _cursor.getColumnIndexOrThrow("sortTime");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfIconUri = _cursor.getColumnIndexOrThrow("iconUri");
         int _cursorIndexOfIconBackground = _cursor.getColumnIndexOrThrow("iconBackground");
         int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
         int _cursorIndexOfDefaultClassify = _cursor.getColumnIndexOrThrow("defaultClassify");
         int _cursorIndexOfExtent = _cursor.getColumnIndexOrThrow("extent");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            ClassifyTable _item;
            _item = new ClassifyTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpSortTime;
            _tmpSortTime = _cursor.getLong(_cursorIndexOfSortTime);
            _item.setSortTime(_tmpSortTime);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            String _tmpIconUri;
            _tmpIconUri = _cursor.getString(_cursorIndexOfIconUri);
            _item.setIconUri(_tmpIconUri);
            int _tmpIconBackground;
            _tmpIconBackground = _cursor.getInt(_cursorIndexOfIconBackground);
            _item.setIconBackground(_tmpIconBackground);
            String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            boolean _tmpDefaultClassify;
            _tmpDefaultClassify = _cursor.getInt(_cursorIndexOfDefaultClassify) != 0;
            _item.setDefaultClassify(_tmpDefaultClassify);
            String _tmpExtent;
            _tmpExtent = _cursor.getString(_cursorIndexOfExtent);
            _item.setExtent(_tmpExtent);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns the largest uploadTime over all of one user's rows, soft-deleted ones included, since
    * no `delete` test is applied. E.g. rows with uploadTime 100 and 250 give 250.
    */
   @Override
   public long getMaxUploadTime(long userId) {
      // A NULL MAX is returned as 0.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(uploadTime) FROM classify  where userId = (?)", 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      long _result;
      try {
         // For a user with no rows the aggregate row holds NULL, and isNull sends that case to the
         // else branch.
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

   /**
    * Looks up one row by id and returns null when none matches, also when id is null, because id =
    * NULL matches nothing. A soft-deleted row is still returned, with getDelete() true.
    */
   @Override
   public ClassifyTable get(String id) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM classify where id = ?", 1);
      int _argIndex = 1;
      if (id == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, id);
      }

      Cursor _cursor = this.db.query(_statement);

      ClassifyTable _result;
      try {
         // Indexes are resolved before moveToFirst, so a missing column throws even when no row
         // matches.
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfSortTime = _cursor.getColumnIndexOrThrow("sortTime");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfIconUri = _cursor.getColumnIndexOrThrow("iconUri");
         int _cursorIndexOfIconBackground = _cursor.getColumnIndexOrThrow("iconBackground");
         int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
         int _cursorIndexOfDefaultClassify = _cursor.getColumnIndexOrThrow("defaultClassify");
         int _cursorIndexOfExtent = _cursor.getColumnIndexOrThrow("extent");
         // Only the first row is read; any further rows with the same id are ignored.
         if (_cursor.moveToFirst()) {
            _result = new ClassifyTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _result.setBookId(_tmpBookId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _result.setUploadTime(_tmpUploadTime);
            long _tmpSortTime;
            _tmpSortTime = _cursor.getLong(_cursorIndexOfSortTime);
            _result.setSortTime(_tmpSortTime);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _result.setEditTime(_tmpEditTime);
            // Same nonzero-is-true conversion as the list queries, done through a temporary.
            int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDelete);
            boolean _tmpDelete;
            _tmpDelete = _tmp != 0;
            _result.setDelete(_tmpDelete);
            String _tmpIconUri;
            _tmpIconUri = _cursor.getString(_cursorIndexOfIconUri);
            _result.setIconUri(_tmpIconUri);
            int _tmpIconBackground;
            _tmpIconBackground = _cursor.getInt(_cursorIndexOfIconBackground);
            _result.setIconBackground(_tmpIconBackground);
            String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _result.setParentId(_tmpParentId);
            int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDefaultClassify);
            boolean _tmpDefaultClassify;
            _tmpDefaultClassify = _tmp_1 != 0;
            _result.setDefaultClassify(_tmpDefaultClassify);
            String _tmpExtent;
            _tmpExtent = _cursor.getString(_cursorIndexOfExtent);
            _result.setExtent(_tmpExtent);
         } else {
            // Reached when the cursor has no rows; callers must handle null.
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns up to 20 of one user's rows whose editTime is greater than uploadTime, soft-deleted
    * rows included. E.g. a row with editTime 1500 and uploadTime 1000 is returned; once its
    * uploadTime is stored as 1500 it no longer is.
    */
   @Override
   public List<ClassifyTable> getSyncBookTable(long userId) {
      // With LIMIT 20 and no ORDER BY, which rows come back is not specified, and more than 20
      // pending rows cannot be read in one call.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM classify WHERE editTime > uploadTime AND userId = ? LIMIT 20", 1);
      int _argIndex = 1;
      // userId is the only argument; equal editTime and uploadTime, e.g. 1000 and 1000, count as
      // not pending.
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfSortTime = _cursor.getColumnIndexOrThrow("sortTime");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfIconUri = _cursor.getColumnIndexOrThrow("iconUri");
         int _cursorIndexOfIconBackground = _cursor.getColumnIndexOrThrow("iconBackground");
         int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
         int _cursorIndexOfDefaultClassify = _cursor.getColumnIndexOrThrow("defaultClassify");
         int _cursorIndexOfExtent = _cursor.getColumnIndexOrThrow("extent");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            ClassifyTable _item;
            _item = new ClassifyTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpSortTime;
            _tmpSortTime = _cursor.getLong(_cursorIndexOfSortTime);
            _item.setSortTime(_tmpSortTime);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            String _tmpIconUri;
            _tmpIconUri = _cursor.getString(_cursorIndexOfIconUri);
            _item.setIconUri(_tmpIconUri);
            int _tmpIconBackground;
            _tmpIconBackground = _cursor.getInt(_cursorIndexOfIconBackground);
            _item.setIconBackground(_tmpIconBackground);
            String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            boolean _tmpDefaultClassify;
            _tmpDefaultClassify = _cursor.getInt(_cursorIndexOfDefaultClassify) != 0;
            _item.setDefaultClassify(_tmpDefaultClassify);
            String _tmpExtent;
            _tmpExtent = _cursor.getString(_cursorIndexOfExtent);
            _item.setExtent(_tmpExtent);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns the live rows of one book with one status, across all users because userId is not
    * tested, oldest createTime first. A null bookId or status binds NULL and yields an empty list.
    */
   @Override
   public List<ClassifyTable> queryBookClassify(String bookId, String status) {
      // The `delete` = 0 test is written into the SQL, so soft-deleted rows cannot be requested
      // here.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM classify WHERE bookId  = (?) AND status = (?) AND `delete` = 0 ORDER BY createTime ", 2);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 2;
      if (status == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, status);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfSortTime = _cursor.getColumnIndexOrThrow("sortTime");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfIconUri = _cursor.getColumnIndexOrThrow("iconUri");
         int _cursorIndexOfIconBackground = _cursor.getColumnIndexOrThrow("iconBackground");
         int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
         int _cursorIndexOfDefaultClassify = _cursor.getColumnIndexOrThrow("defaultClassify");
         int _cursorIndexOfExtent = _cursor.getColumnIndexOrThrow("extent");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            ClassifyTable _item;
            _item = new ClassifyTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpSortTime;
            _tmpSortTime = _cursor.getLong(_cursorIndexOfSortTime);
            _item.setSortTime(_tmpSortTime);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            String _tmpIconUri;
            _tmpIconUri = _cursor.getString(_cursorIndexOfIconUri);
            _item.setIconUri(_tmpIconUri);
            int _tmpIconBackground;
            _tmpIconBackground = _cursor.getInt(_cursorIndexOfIconBackground);
            _item.setIconBackground(_tmpIconBackground);
            String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            boolean _tmpDefaultClassify;
            _tmpDefaultClassify = _cursor.getInt(_cursorIndexOfDefaultClassify) != 0;
            _item.setDefaultClassify(_tmpDefaultClassify);
            String _tmpExtent;
            _tmpExtent = _cursor.getString(_cursorIndexOfExtent);
            _item.setExtent(_tmpExtent);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Live rows of one book and type under one parentId, oldest createTime first; unlike
    * getChildClassify it ignores userId and always drops soft-deleted rows.
    */
   @Override
   public List<ClassifyTable> queryBookTypeClassify(String bookId, String type, String parentId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM classify WHERE bookId  = (?) AND type = (?) AND parentId =? AND `delete` = 0  ORDER BY createTime", 3);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 2;
      if (type == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, type);
      }

      _argIndex = 3;
      // A null parentId binds NULL and matches no row, as in getChildClassify.
      if (parentId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, parentId);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfSortTime = _cursor.getColumnIndexOrThrow("sortTime");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfIconUri = _cursor.getColumnIndexOrThrow("iconUri");
         int _cursorIndexOfIconBackground = _cursor.getColumnIndexOrThrow("iconBackground");
         int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
         int _cursorIndexOfDefaultClassify = _cursor.getColumnIndexOrThrow("defaultClassify");
         int _cursorIndexOfExtent = _cursor.getColumnIndexOrThrow("extent");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            ClassifyTable _item;
            _item = new ClassifyTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpSortTime;
            _tmpSortTime = _cursor.getLong(_cursorIndexOfSortTime);
            _item.setSortTime(_tmpSortTime);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            String _tmpIconUri;
            _tmpIconUri = _cursor.getString(_cursorIndexOfIconUri);
            _item.setIconUri(_tmpIconUri);
            int _tmpIconBackground;
            _tmpIconBackground = _cursor.getInt(_cursorIndexOfIconBackground);
            _item.setIconBackground(_tmpIconBackground);
            String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            boolean _tmpDefaultClassify;
            _tmpDefaultClassify = _cursor.getInt(_cursorIndexOfDefaultClassify) != 0;
            _item.setDefaultClassify(_tmpDefaultClassify);
            String _tmpExtent;
            _tmpExtent = _cursor.getString(_cursorIndexOfExtent);
            _item.setExtent(_tmpExtent);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Finds live rows in one book and type whose name equals the given name; several rows come
    * back, ordered by createTime, if that name occurs more than once, and an empty list means none
    * has it.
    */
   @Override
   public List<ClassifyTable> queryBookTypeClassifyName(String bookId, String type, String name) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM classify WHERE bookId  = (?) AND type = (?)  AND `delete` = 0 AND name=?  ORDER BY createTime", 3);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 2;
      if (type == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, type);
      }

      _argIndex = 3;
      // A null name binds NULL, so the result is empty even if some rows store a NULL name.
      if (name == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, name);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
         int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
         int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfSortTime = _cursor.getColumnIndexOrThrow("sortTime");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfIconUri = _cursor.getColumnIndexOrThrow("iconUri");
         int _cursorIndexOfIconBackground = _cursor.getColumnIndexOrThrow("iconBackground");
         int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
         int _cursorIndexOfDefaultClassify = _cursor.getColumnIndexOrThrow("defaultClassify");
         int _cursorIndexOfExtent = _cursor.getColumnIndexOrThrow("extent");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            ClassifyTable _item;
            _item = new ClassifyTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            long _tmpUploadTime;
            _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            _item.setUploadTime(_tmpUploadTime);
            long _tmpSortTime;
            _tmpSortTime = _cursor.getLong(_cursorIndexOfSortTime);
            _item.setSortTime(_tmpSortTime);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            String _tmpIconUri;
            _tmpIconUri = _cursor.getString(_cursorIndexOfIconUri);
            _item.setIconUri(_tmpIconUri);
            int _tmpIconBackground;
            _tmpIconBackground = _cursor.getInt(_cursorIndexOfIconBackground);
            _item.setIconBackground(_tmpIconBackground);
            String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            boolean _tmpDefaultClassify;
            _tmpDefaultClassify = _cursor.getInt(_cursorIndexOfDefaultClassify) != 0;
            _item.setDefaultClassify(_tmpDefaultClassify);
            String _tmpExtent;
            _tmpExtent = _cursor.getString(_cursorIndexOfExtent);
            _item.setExtent(_tmpExtent);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Counts live rows with status "open" for one type, book and parentId. COUNT(type) skips NULL
    * types, but type = ? already excludes them, so the result is the number of matching rows:
    * three open children and one with another status give 3.
    */
   @Override
   public int queryChildOpenBookCount(String type, String bookId, String parentId) {
      // COUNT always returns one non-null row, so the 0 fallback only covers an empty cursor.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(type) FROM classify WHERE type  = (?) AND bookId = (?) AND status = (\"open\") AND parentId =? AND `delete` = 0", 3);
      // Binding follows the SQL order: type, bookId, parentId; a null for any of them gives 0.
      int _argIndex = 1;
      if (type == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, type);
      }

      _argIndex = 2;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 3;
      if (parentId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, parentId);
      }

      Cursor _cursor = this.db.query(_statement);

      int _result;
      try {
         // getInt reads the count as an int.
         if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
         } else {
            _result = 0;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Same as queryChildOpenBookCount without the parentId test, so top-level and child rows of the
    * book and type are counted together.
    */
   @Override
   public int queryOpenBookCount(String type, String bookId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(type) FROM classify WHERE type  = (?) AND bookId = (?) AND status = (\"open\") AND `delete` = 0", 2);
      int _argIndex = 1;
      if (type == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, type);
      }

      _argIndex = 2;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      Cursor _cursor = this.db.query(_statement);

      int _result;
      try {
         if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
         } else {
            _result = 0;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Counts rows of one type over every book and user, with no status or `delete` test, so
    * soft-deleted rows count. A null type gives 0 since type = NULL matches nothing.
    */
   @Override
   public int queryCount(String type) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(type) FROM classify WHERE type  = (?)", 1);
      int _argIndex = 1;
      if (type == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, type);
      }

      Cursor _cursor = this.db.query(_statement);

      int _result;
      try {
         if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
         } else {
            _result = 0;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Narrows queryCount to one book; soft-deleted rows and every status still count.
    */
   @Override
   public int queryBookCount(String type, String bookId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(type) FROM classify WHERE type  = (?) AND bookId = (?)", 2);
      int _argIndex = 1;
      if (type == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, type);
      }

      _argIndex = 2;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      Cursor _cursor = this.db.query(_statement);

      int _result;
      try {
         if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
         } else {
            _result = 0;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Renames one row by id. An id that matches no row changes nothing and raises no error, because
    * the affected-row count from executeUpdateDelete is discarded.
    */
   @Override
   public void updateName(String id, String name) {
      // name is bound first because it comes first in the SQL; editTime is left as it was.
      SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateName.acquire();
      // Pairs with endTransaction in the finally block; unless setTransactionSuccessful has run,
      // endTransaction rolls the change back.
      this.db.beginTransaction();

      try {
         int _argIndex = 1;
         if (name == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, name);
         }

         _argIndex = 2;
         if (id == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, id);
         }

         // Returns the number of changed rows, which this method ignores.
         _stmt.executeUpdateDelete();
         // Reached only if the update did not throw; marking success here is what lets
         // endTransaction commit.
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         // Release comes after endTransaction and runs on failure too, so the shared statement is
         // handed back for the next call either way.
         this.preparedStmtOfUpdateName.release(_stmt);
      }

   }

   /**
    * Sets status and editTime of one row. Binding follows the SQL: status at 1, editTime at 2,
    * classifyId at 3; e.g. ("c1", "open", 500) stores status "open" and editTime 500 on row c1.
    */
   @Override
   public void updateClassifyStatus(String classifyId, String status, long editTime) {
      SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateClassifyStatus.acquire();
      this.db.beginTransaction();

      try {
         int _argIndex = 1;
         if (status == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, status);
         }

         _argIndex = 2;
         _stmt.bindLong(_argIndex, editTime);
         _argIndex = 3;
         // A null classifyId binds NULL and updates nothing.
         if (classifyId == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, classifyId);
         }

         _stmt.executeUpdateDelete();
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         this.preparedStmtOfUpdateClassifyStatus.release(_stmt);
      }

   }

   /**
    * Changes only sortTime of one row: sortTime at 1, id at 2; an unknown id changes nothing.
    */
   @Override
   public void updateSortTime(String id, long sortTime) {
      SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateSortTime.acquire();
      this.db.beginTransaction();

      try {
         int _argIndex = 1;
         _stmt.bindLong(_argIndex, sortTime);
         _argIndex = 2;
         if (id == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, id);
         }

         _stmt.executeUpdateDelete();
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         this.preparedStmtOfUpdateSortTime.release(_stmt);
      }

   }

   /**
    * Soft deletes one row by setting `delete` to 1 and its editTime; with an editTime above the
    * row's uploadTime the row then also appears in getSyncBookTable. Register rows that use the
    * classify are left as they are; deleteRegisterByClassify updates those.
    */
   @Override
   public void delete(String id, long editTime) {
      SupportSQLiteStatement _stmt = this.preparedStmtOfDelete.acquire();
      this.db.beginTransaction();

      try {
         int _argIndex = 1;
         // editTime is placeholder 1 and id placeholder 2, the order they appear in the SQL.
         _stmt.bindLong(_argIndex, editTime);
         _argIndex = 2;
         if (id == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, id);
         }

         _stmt.executeUpdateDelete();
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         this.preparedStmtOfDelete.release(_stmt);
      }

   }

   /**
    * Soft deletes in one statement and one transaction every register row whose consumeClassifyId,
    * incomeClassifyId, walletClassifyOutId or walletClassifyInId equals id. E.g. with id "c1", a
    * row with consumeClassifyId "c1" and another with walletClassifyInId "c1" are both flagged.
    */
   @Override
   public void deleteRegisterByClassify(String id, long editTime) {
      // editTime goes to placeholder 1 and id is bound again for each of the four columns.
      SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteRegisterByClassify.acquire();
      this.db.beginTransaction();

      try {
         int _argIndex = 1;
         _stmt.bindLong(_argIndex, editTime);
         _argIndex = 2;
         // A null id binds NULL at all four positions, so no row matches and nothing changes.
         if (id == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, id);
         }

         _argIndex = 3;
         if (id == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, id);
         }

         _argIndex = 4;
         if (id == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, id);
         }

         _argIndex = 5;
         if (id == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, id);
         }

         // The number of flagged register rows is discarded.
         _stmt.executeUpdateDelete();
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         this.preparedStmtOfDeleteRegisterByClassify.release(_stmt);
      }

   }

   /**
    * Soft deletes register rows only where memberClassifyId equals id and registerName equals
    * registerName; a row matching only one of the two stays. editTime is bound first, then id,
    * then registerName, following the SQL.
    */
   @Override
   public void deleteRegisterByYingshoukuanren(String id, long editTime, String registerName) {
      SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteRegisterByYingshoukuanren.acquire();
      this.db.beginTransaction();

      try {
         int _argIndex = 1;
         _stmt.bindLong(_argIndex, editTime);
         _argIndex = 2;
         // A null id or registerName binds NULL and matches nothing.
         if (id == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, id);
         }

         _argIndex = 3;
         if (registerName == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, registerName);
         }

         _stmt.executeUpdateDelete();
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         this.preparedStmtOfDeleteRegisterByYingshoukuanren.release(_stmt);
      }

   }

   /**
    * The whole list is inserted in one transaction. With OR ABORT, one existing id fails the call
    * and nothing is stored.
    */
   @Override
   public void insertList(List<ClassifyTable> data) {
      this.db.beginTransaction();
      try {
         // The adapter binds and executes its shared statement once per element inside the
         // transaction above; an empty list executes nothing and commits an empty transaction.
         this.insertionAdapterOfClassifyTable.insert(data);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   /**
    * Adds one row with INSERT OR ABORT in its own transaction; a constraint failure throws out of
    * this method after endTransaction rolls it back.
    */
   @Override
   public void insert(ClassifyTable classifyTable) {
      this.db.beginTransaction();
      try {
         this.insertionAdapterOfClassifyTable.insert(classifyTable);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   /**
    * Writes one whole row through INSERT OR REPLACE; every column comes from data, so a field left
    * null or at its default overwrites the stored value, e.g. a null iconUri clears the stored
    * one.
    */
   @Override
   public void update(ClassifyTable data) {
      this.db.beginTransaction();
      try {
         this.replaceAdapterOfClassifyTable.insert(data);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   /**
    * Writes each element in list order within one transaction, so a failure on any element rolls
    * back all of them; an empty list writes nothing.
    */
   @Override
   public void update(List<ClassifyTable> data) {
      this.db.beginTransaction();
      try {
         this.replaceAdapterOfClassifyTable.insert(data);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }
}
