/*
 * Reads and writes the `register` table of an Android Room database for the RegisterDao interface,
 * turning rows into RegisterTable objects and back, and runs the totals, counts and lookups built
 * on that table. Writes use two prepared insert adapters, one whose conflict clause aborts and one
 * that replaces, each run inside its own transaction, plus a shared statement that deletes by id.
 * Each read acquires a pooled RoomSQLiteQuery and binds its arguments by 1-based position in the
 * order the placeholders appear in the SQL. It then walks the cursor into result objects and
 * closes the cursor and releases the query in a finally block. Most reads skip rows whose `delete`
 * flag is set, but the time bounds, the user filter and the null handling differ between queries,
 * as noted at each. The only shared state is the database handle and the three statements built
 * once in the constructor.
 */
package com.lanlevia.youji.accountbook.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlevia.youji.accountbook.AccountBookManager;
import com.lanlevia.youji.accountbook.data.BookIncomeTotalMoney;
import com.lanlevia.youji.accountbook.data.BookTotalMoney;
import com.lanlevia.youji.accountbook.database.service.RegisterService;
import com.lanlevia.youji.accountbook.database.table.RegisterTable;

import java.util.ArrayList;
import java.util.List;

/**
 * All work goes through the one RoomDatabase passed to the constructor. The insert adapters and
 * the delete statement are created against that database and are reused by every call on this
 * instance.
 */
public final class RegisterDao_Impl implements RegisterDao {
   /**
    * Handle used to open and end transactions in the write methods and to run every read query.
    */
   private final RoomDatabase db;

   /**
    * Used only by insert. Its statement uses INSERT OR ABORT, so a row that collides with an
    * existing key or unique constraint makes the call throw and the stored row stays as it was.
    */
   private final EntityInsertionAdapter insertionAdapterOfRegisterTable;

   /**
    * Used by updateOrInsert and both update overloads. INSERT OR REPLACE removes any row that
    * collides on a key or unique constraint and writes the new one in full. Every column takes the
    * object's current value, nulls included, not only the fields that changed.
    */
   private final EntityInsertionAdapter replaceAdapterOfRegisterTable;

   /**
    * Statement for removing rows by id. One compiled statement is handed out by acquire and must
    * be returned by release after each use.
    */
   private final SharedSQLiteStatement preparedStmtOfDelete;

   /**
    * Only stores the database and creates the three statement objects. No SQL runs here; each
    * statement's text is compiled when a write method first acquires it.
    */
   public RegisterDao_Impl(RoomDatabase __db) {
      this.db = __db;
      // Anonymous subclass that supplies the SQL and the binding for a plain insert. Room calls
      // createQuery when it compiles the statement and calls bind once for each object written.
      this.insertionAdapterOfRegisterTable = new EntityInsertionAdapter<RegisterTable>(__db) {
         public String createQuery() {
            // The 21 names in this column list fix the placeholder positions that bind fills: id
            // is 1, userId 2, bookId 3, and so on up to registerMoneySub at 21. Adding, removing
            // or reordering a column means changing this list, the matching list in the replace
            // adapter, both bind methods and every cursor mapping in the read methods together, or
            // values land in the wrong column.
            return "INSERT OR ABORT INTO `register`(`id`,`userId`,`bookId`,`registerName`,`walletClassifyInId`,`walletClassifyOutId`,`incomeClassifyId`,`consumeClassifyId`,`memberClassifyId`,`refundClassifyId`,`reimbursementClassifyId`,`creditorClassifyId`,`debtClassifyId`,`recorderClassifyId`,`registerMoney`,`registerTime`,`remark`,`uploadTime`,`editTime`,`delete`,`registerMoneySub`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Copies one RegisterTable into the statement. Each nullable field is tested and bound as
         // SQL NULL when it is null; userId, editTime and the delete flag are bound directly with
         // no null branch. Text fields go in with bindString and money and time fields with
         // bindLong, so they are stored exactly as the object holds them, with no conversion.
         public void bind(SupportSQLiteStatement stmt, RegisterTable value) {
            // A null id is stored as NULL. Because NULL never equals anything, delete and
            // getSingleData, which match with `id = ?`, cannot reach such a row.
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getId());
            }

            // userId is written as a plain long at position 2. Neither adapter has a NULL case for
            // this column.
            stmt.bindLong(2, value.getUserId());
            if (value.getBookId() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getBookId());
            }

            if (value.getRegisterName() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getRegisterName());
            }

            if (value.getWalletClassifyInId() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getWalletClassifyInId());
            }

            if (value.getWalletClassifyOutId() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getWalletClassifyOutId());
            }

            if (value.getIncomeClassifyId() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getIncomeClassifyId());
            }

            if (value.getConsumeClassifyId() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getConsumeClassifyId());
            }

            if (value.getMemberClassifyId() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getMemberClassifyId());
            }

            if (value.getRefundClassifyId() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getRefundClassifyId());
            }

            if (value.getReimbursementClassifyId() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getReimbursementClassifyId());
            }

            if (value.getCreditorClassifyId() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getCreditorClassifyId());
            }

            if (value.getDebtClassifyId() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.getDebtClassifyId());
            }

            if (value.getRecorderClassifyId() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindString(14, value.getRecorderClassifyId());
            }

            // registerMoney goes in unchanged as an integer, so the unit the object uses is the
            // unit stored and summed by the queries below. A null amount is stored as NULL, which
            // sum() then skips.
            if (value.getRegisterMoney() == null) {
               stmt.bindNull(15);
            } else {
               stmt.bindLong(15, value.getRegisterMoney());
            }

            // registerTime is the value that every time-window query compares against its bounds.
            // A NULL here keeps the row out of every window, because comparisons with NULL are
            // never true.
            if (value.getRegisterTime() == null) {
               stmt.bindNull(16);
            } else {
               stmt.bindLong(16, value.getRegisterTime());
            }

            if (value.getRemark() == null) {
               stmt.bindNull(17);
            } else {
               stmt.bindString(17, value.getRemark());
            }

            // uploadTime may be NULL. getSyncBookTable compares editTime against it, and a NULL
            // there keeps the row out of that result.
            if (value.getUploadTime() == null) {
               stmt.bindNull(18);
            } else {
               stmt.bindLong(18, value.getUploadTime());
            }

            // editTime is bound directly at position 19, with no NULL branch.
            stmt.bindLong(19, value.getEditTime());
            int _tmp;
            // SQLite has no boolean type, so the flag is stored as 1 for deleted and 0 for live.
            // The readers turn any non-zero value back into true, and the `delete` = 0 filters
            // keep only rows written with false.
            _tmp = value.getDelete() ? 1 : 0;
            stmt.bindLong(20, _tmp);
            // registerMoneySub fills the last position, 21. It is nullable and is bound as NULL
            // when absent.
            if (value.getRegisterMoneySub() == null) {
               stmt.bindNull(21);
            } else {
               stmt.bindLong(21, value.getRegisterMoneySub());
            }

         }
      };
      // Second adapter with the same bind logic and a different conflict clause. It is the only
      // path in this class by which an existing row's columns are changed.
      this.replaceAdapterOfRegisterTable = new EntityInsertionAdapter<RegisterTable>(__db) {
         public String createQuery() {
            // Same table, columns and order as the plain insert; only the conflict clause differs.
            // If a stored row collides with this one, SQLite deletes it and inserts the new row,
            // so a field left null on the object replaces a stored value with NULL.
            return "INSERT OR REPLACE INTO `register`(`id`,`userId`,`bookId`,`registerName`,`walletClassifyInId`,`walletClassifyOutId`,`incomeClassifyId`,`consumeClassifyId`,`memberClassifyId`,`refundClassifyId`,`reimbursementClassifyId`,`creditorClassifyId`,`debtClassifyId`,`recorderClassifyId`,`registerMoney`,`registerTime`,`remark`,`uploadTime`,`editTime`,`delete`,`registerMoneySub`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Binds exactly as the insert adapter's bind does. The two must stay in step with each
         // other and with their column lists, or an update would store fields at different
         // positions than an insert.
         public void bind(SupportSQLiteStatement stmt, RegisterTable value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getId());
            }

            stmt.bindLong(2, value.getUserId());
            if (value.getBookId() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getBookId());
            }

            if (value.getRegisterName() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getRegisterName());
            }

            if (value.getWalletClassifyInId() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getWalletClassifyInId());
            }

            if (value.getWalletClassifyOutId() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getWalletClassifyOutId());
            }

            if (value.getIncomeClassifyId() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getIncomeClassifyId());
            }

            if (value.getConsumeClassifyId() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getConsumeClassifyId());
            }

            if (value.getMemberClassifyId() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getMemberClassifyId());
            }

            if (value.getRefundClassifyId() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getRefundClassifyId());
            }

            if (value.getReimbursementClassifyId() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getReimbursementClassifyId());
            }

            if (value.getCreditorClassifyId() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getCreditorClassifyId());
            }

            if (value.getDebtClassifyId() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.getDebtClassifyId());
            }

            if (value.getRecorderClassifyId() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindString(14, value.getRecorderClassifyId());
            }

            if (value.getRegisterMoney() == null) {
               stmt.bindNull(15);
            } else {
               stmt.bindLong(15, value.getRegisterMoney());
            }

            if (value.getRegisterTime() == null) {
               stmt.bindNull(16);
            } else {
               stmt.bindLong(16, value.getRegisterTime());
            }

            if (value.getRemark() == null) {
               stmt.bindNull(17);
            } else {
               stmt.bindString(17, value.getRemark());
            }

            if (value.getUploadTime() == null) {
               stmt.bindNull(18);
            } else {
               stmt.bindLong(18, value.getUploadTime());
            }

            // As in the insert adapter, editTime at 19 and the flag at 20 are written without a
            // null branch.
            stmt.bindLong(19, value.getEditTime());
            int _tmp;
            // The flag is encoded as 1 or 0, matching the plain insert, so both write paths store
            // the same value.
            _tmp = value.getDelete() ? 1 : 0;
            stmt.bindLong(20, _tmp);
            if (value.getRegisterMoneySub() == null) {
               stmt.bindNull(21);
            } else {
               stmt.bindLong(21, value.getRegisterMoneySub());
            }

         }
      };
      // Removes rows outright by id, separately from the soft-delete flag. Rows removed here
      // vanish from every query. Rows only flagged as deleted still appear in getAll(String),
      // getSingleData, getSyncBookTable, the max-time queries and getAll with isDelete true.
      this.preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM register WHERE id = ?";
         }
      };
   }

   /**
    * Adds one new row inside its own transaction, so it commits or rolls back on its own. Because
    * of INSERT OR ABORT, a colliding key makes this throw. The finally block still ends the
    * transaction, and since the transaction was never marked successful, the attempt is rolled
    * back before the exception reaches the caller.
    */
   @Override
   public void insert(RegisterTable data) {
      this.db.beginTransaction();
      try {
         this.insertionAdapterOfRegisterTable.insert(data);
         // Marking success must come after the insert. If the insert throws, this line is skipped
         // and endTransaction rolls back.
         this.db.setTransactionSuccessful();
      } finally {
         // Runs whether or not the insert threw, so the transaction is always closed and the
         // database is not left holding it.
         this.db.endTransaction();
      }

   }

   /**
    * Writes the object whether or not its row exists. A new key inserts a row; an existing key
    * replaces the stored row in full, with every column taken from the object.
    */
   @Override
   public void updateOrInsert(RegisterTable data) {
      this.db.beginTransaction();
      try {
         // One statement inside one transaction, committed only if the replace finishes without
         // throwing.
         this.replaceAdapterOfRegisterTable.insert(data);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   /**
    * Writes every element of the list inside one transaction. If any element throws,
    * setTransactionSuccessful is never reached and every element already written in this call is
    * rolled back. An empty list writes nothing and commits an empty transaction. Each element
    * replaces any colliding row, and elements whose rows do not exist yet are inserted.
    */
   @Override
   public void update(List<RegisterTable> data) {
      this.db.beginTransaction();
      try {
         // Passing the whole list lets the adapter bind and run its one compiled statement once
         // per element, instead of compiling it per element.
         this.replaceAdapterOfRegisterTable.insert(data);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   /**
    * Same replace path as updateOrInsert. When no row with the object's key exists, this inserts
    * one instead of failing.
    */
   @Override
   public void update(RegisterTable data) {
      this.db.beginTransaction();
      try {
         this.replaceAdapterOfRegisterTable.insert(data);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   /**
    * Hard-deletes the rows whose id equals the argument. A null id binds NULL, and `id = NULL` is
    * never true in SQL, so nothing is removed. An id that does not exist is not an error; zero
    * rows are removed.
    */
   @Override
   public void delete(String id) {
      // The shared statement is acquired before the transaction begins and is handed back in the
      // finally block, so it is returned even when the delete throws.
      SupportSQLiteStatement _stmt = this.preparedStmtOfDelete.acquire();
      this.db.beginTransaction();

      try {
         int _argIndex = 1;
         // Position 1 is the only placeholder. It is rebound on every call because the statement
         // object is reused.
         if (id == null) {
            _stmt.bindNull(_argIndex);
         } else {
            _stmt.bindString(_argIndex, id);
         }

         // executeUpdateDelete returns how many rows were removed; that count is not passed back
         // to the caller.
         _stmt.executeUpdateDelete();
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
         // Release gives the statement back for the next call. Without it, later calls would find
         // the shared statement still taken and each would compile a fresh one instead of reusing
         // it.
         this.preparedStmtOfDelete.release(_stmt);
      }

   }

   /**
    * Returns every row of one book in no set order, since the query has no ORDER BY. There is no
    * `delete` or user filter, so soft-deleted rows and rows of every user are included.
    * getAllByBook is the variant that drops the deleted ones.
    */
   @Override
   public List<RegisterTable> getAll(String bookId) {
      // acquire hands out a pooled query object with room for one argument. The finally block must
      // release it so it can return to the pool.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM register WHERE bookId = ?", 1);
      int _argIndex = 1;
      // A null bookId binds NULL. Because `bookId = NULL` is never true, the result is then an
      // empty list, not the rows that have no book.
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      // The query runs here, but rows are read only as the loop below moves the cursor.
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         // Each column's position is looked up by name once, before the loop.
         // getColumnIndexOrThrow throws if the name is not in the result, so a renamed column
         // fails here instead of silently reading the wrong field.
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         // The list is presized to the row count. A query with no matches yields an empty list,
         // never null.
         _result = new ArrayList(_cursor.getCount());

         // The cursor starts before the first row, so the loop body runs once per row and not at
         // all for an empty result.
         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            // getString returns null for a NULL column, so text fields keep their nulls without an
            // isNull check.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            // userId, and editTime further down, are read as primitives without an isNull check,
            // matching how they are bound.
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            // Money and time columns are boxed Longs on the object, so isNull is checked first to
            // keep SQL NULL as null on the object.
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            // Any non-zero stored value reads as deleted, so values other than 1 written by other
            // code still count as true.
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         // The cursor is closed and the query released even if mapping throws, so neither is
         // leaked and the pooled query can be reused.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Lists live rows of one record name, book and user, newest registerTime first. Two more
    * filters can be switched off: the wallet-in filter on walletClassifyInId and the category
    * filter on incomeClassifyId. Passing null or an empty string turns either one off.
    */
   @Override
   public List<RegisterTable> getAllByTypeAndWalletInAndClassify(String typeName, String bookId, String walletInId,
         String classifyId, long userId) {
      // Each optional filter takes its argument three times. The wallet group is
      // `walletClassifyInId = ? or ? is null or ? = ''`. Passing "w1" keeps only rows whose wallet
      // is "w1"; passing null makes the first test NULL but the second true, so every wallet
      // passes; passing '' makes the third test true. The category group uses the same three tests
      // with the last two swapped; `? is ''` acts like `= ''` for a non-null value. Under
      // registerTime DESC, rows with NULL time come last.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM register WHERE registerName = ? and bookId = ? and (walletClassifyInId = ? or ? is null or ? = '') and (incomeClassifyId = ? or ? is '' or ? is null) AND `delete` = 0  and userId = ?  ORDER BY registerTime DESC", 9);
      int _argIndex = 1;
      // typeName fills position 1 and is matched against registerName. A null here matches no row.
      if (typeName == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, typeName);
      }

      _argIndex = 2;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      // Positions 3, 4 and 5 all receive walletInId, one for each test in the wallet group. All
      // three must carry the same value for the switch-off logic to work.
      _argIndex = 3;
      if (walletInId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, walletInId);
      }

      _argIndex = 4;
      if (walletInId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, walletInId);
      }

      _argIndex = 5;
      if (walletInId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, walletInId);
      }

      // Positions 6, 7 and 8 all receive classifyId for the three category tests, in the same way.
      _argIndex = 6;
      if (classifyId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, classifyId);
      }

      _argIndex = 7;
      if (classifyId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, classifyId);
      }

      _argIndex = 8;
      if (classifyId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, classifyId);
      }

      // userId is the last placeholder, position 9, bound as a long with no null case.
      _argIndex = 9;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         // SELECT * returns the table's own column names, which these lookups rely on.
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         // Presized to the number of matching rows; an empty match gives an empty list.
         _result = new ArrayList(_cursor.getCount());

         // Rows arrive newest first, and the list keeps that order.
         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            // NULL money stays null on the object rather than becoming a number.
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            // Same flag rule as every reader here. With `delete` = 0 in the WHERE clause, this
            // yields false for every row of this query.
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         // Closed and released in finally, as in every read method.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Lists live rows of one record name, book and user, newest first. It has none of the wallet
    * and category options of getAllByTypeAndWalletInAndClassify.
    */
   @Override
   public List<RegisterTable> getTypeRegister(String typeName, String bookId, long userId) {
      // Three placeholders, in order: record name, book, user.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM register WHERE registerName = ? and bookId = ? AND `delete` = 0  and userId = ?  ORDER BY registerTime DESC", 3);
      int _argIndex = 1;
      // A null typeName or bookId binds NULL, which matches no row, so the result is empty.
      if (typeName == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, typeName);
      }

      _argIndex = 2;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      // userId is bound at position 3 as a long.
      _argIndex = 3;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         // An empty match gives an empty list.
         _result = new ArrayList(_cursor.getCount());

         // The list keeps the query order, newest registerTime first, with NULL times last.
         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Lists live rows of one record name and book for every user, newest first. Unlike
    * getTypeRegister there is no user filter, so rows of different users in the same book are
    * mixed together.
    */
   @Override
   public List<RegisterTable> getAllByTypeAndBookId(String typeName, String bookId) {
      // Two placeholders: record name at 1, book at 2.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM register WHERE registerName = ? and bookId = ? AND `delete` = 0 ORDER BY registerTime DESC", 2);
      int _argIndex = 1;
      if (typeName == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, typeName);
      }

      // bookId goes to position 2; a null value matches nothing.
      _argIndex = 2;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         // Presized list, empty when nothing matches.
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            // The flag reads back as true for any non-zero value.
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Lists live rows that use the wallet on either side, as walletClassifyInId or as
    * walletClassifyOutId, newest first, across every book and user. A row with the wallet on both
    * sides appears only once, because each row is tested once.
    */
   @Override
   public List<RegisterTable> getAllByWalletId(String walletInId) {
      // The single walletInId argument fills both placeholders, one for each side of the OR.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM register WHERE (walletClassifyInId = ? or walletClassifyOutId = ?) and `delete` = 0 ORDER BY registerTime DESC", 2);
      int _argIndex = 1;
      // A null walletInId binds NULL on both sides, so no row matches and the list is empty.
      if (walletInId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, walletInId);
      }

      // Second copy, for the out side. Both positions must carry the same value.
      _argIndex = 2;
      if (walletInId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, walletInId);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Same two-sided wallet match as getAllByWalletId, limited to registerTime in the half-open
    * window (startTime, endTime]. With startTime 100 and endTime 200, a row at 100 is left out and
    * a row at 200 is kept. Back-to-back windows such as (0, 100] and (100, 200] therefore count
    * each row once. Rows with NULL registerTime never match.
    */
   @Override
   public List<RegisterTable> getAllByWalletIdByTime(String walletInId, long startTime, long endTime) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM register WHERE (walletClassifyInId = ? or walletClassifyOutId = ?) and `delete` = 0 and registerTime > ? and registerTime <= ? ORDER BY registerTime DESC", 4);
      int _argIndex = 1;
      if (walletInId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, walletInId);
      }

      _argIndex = 2;
      if (walletInId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, walletInId);
      }

      // startTime is the exclusive lower bound at position 3 and endTime the inclusive upper bound
      // at 4. Swapping them gives an empty result, since no time can be above 200 and also at most
      // 100.
      _argIndex = 3;
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 4;
      _statement.bindLong(_argIndex, endTime);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Wallet-out counterpart of getAllByTypeAndWalletInAndClassify: live rows of one record name,
    * book and user, newest first, with switchable filters on walletClassifyOutId and on the
    * category. The category test works one level up. The query joins classify on consumeClassifyId
    * and compares classify.parentId, so passing a parent id returns the records filed under any of
    * its child categories.
    */
   @Override
   public List<RegisterTable> getAllByTypeAndWalletOutAndClassify(String typeName, String bookId, String walletOutId,
         String classifyId, long userId) {
      // The INNER JOIN keeps only register rows whose consumeClassifyId matches some classify.id.
      // Records with no consume category are left out even when the category filter is switched
      // off with null or ''. The optional filters use the same three-test pattern as the wallet-in
      // query. The select list names register columns one by one with aliases, so the name-based
      // lookups below find plain names such as id and bookId.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT register.id as id, register.userId as userId , register.bookId as bookId , register.userId as userId , register.registerName as registerName , register.walletClassifyInId as walletClassifyInId , register.walletClassifyOutId as walletClassifyOutId , register.incomeClassifyId as incomeClassifyId , register.consumeClassifyId as consumeClassifyId , register.memberClassifyId as memberClassifyId, register.refundClassifyId as refundClassifyId, register.reimbursementClassifyId as reimbursementClassifyId, register.creditorClassifyId as creditorClassifyId, register.debtClassifyId as debtClassifyId, register.recorderClassifyId as recorderClassifyId, register.registerMoney as registerMoney, register.registerTime as registerTime, register.remark as remark, register.uploadTime as uploadTime, register.editTime as editTime, register.`delete` as `delete` FROM register INNER JOIN classify on register.consumeClassifyId = classify.id WHERE registerName = ? and register.bookId = ? and (walletClassifyOutId = ? or ? is null or ? = '') and (classify.parentId = ? or ? is '' or ? is null) AND register.`delete` = 0 and register.userId = ?  ORDER BY registerTime DESC", 9);
      int _argIndex = 1;
      if (typeName == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, typeName);
      }

      _argIndex = 2;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      // Positions 3, 4 and 5 all receive walletOutId, one for each test in the wallet group.
      _argIndex = 3;
      if (walletOutId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, walletOutId);
      }

      _argIndex = 4;
      if (walletOutId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, walletOutId);
      }

      _argIndex = 5;
      if (walletOutId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, walletOutId);
      }

      // Positions 6, 7 and 8 all receive classifyId. It is compared against classify.parentId, not
      // the record's own category id.
      _argIndex = 6;
      if (classifyId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, classifyId);
      }

      _argIndex = 7;
      if (classifyId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, classifyId);
      }

      _argIndex = 8;
      if (classifyId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, classifyId);
      }

      // userId goes to position 9 and is compared with register.userId.
      _argIndex = 9;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         // These lookups rely on the aliases in the select list. No classify column is selected;
         // that table only takes part in the join test.
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfUserId_1 = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         // Presized list, empty when nothing matches or when no record joins a classify row.
         _result = new ArrayList(_cursor.getCount());

         // Rows keep the newest-first order of the query.
         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            long _tmpUserId_1;
            _tmpUserId_1 = _cursor.getLong(_cursorIndexOfUserId_1);
            _item.setUserId(_tmpUserId_1);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns all rows of one user across every book, in no set order. isDelete true gives only
    * soft-deleted rows; false gives only live ones.
    */
   @Override
   public List<RegisterTable> getAll(long userId, boolean isDelete) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM register WHERE userId = ? AND `delete` = ?", 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, userId);
      _argIndex = 2;
      int _tmp;
      // The boolean is bound as 1 or 0 to match how the flag is written. A stored flag other than
      // 0 or 1 would read back as deleted in the mappers but match neither choice of this query.
      _tmp = isDelete ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            // id is read as text; getString keeps a NULL id as null.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            // Any non-zero flag maps to true. With isDelete true every row here maps to true; with
            // false every row maps to false.
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns the live rows of one book for every user, in no set order. It is getAll(String)
    * without the soft-deleted rows.
    */
   @Override
   public List<RegisterTable> getAllByBook(String id) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM register WHERE bookId = ? AND `delete` = 0", 1);
      int _argIndex = 1;
      // A null id binds NULL, which matches no bookId, so the list is empty.
      if (id == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, id);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Totals registerMoney for one record name, book and user over the half-open window (startTime,
    * endTime]. sum() skips rows with NULL money, and ifnull turns the NULL that sum gives when no
    * rows match into 0. An aggregate without GROUP BY returns exactly one row, so the result is a
    * LongModel holding the total, or 0 when nothing matches.
    */
   @Override
   public AccountBookManager.LongModel querySumByTime(long startTime, long endTime, String bookId, long userId,
         String registerName) {
      // Placeholders follow the SQL order, not the parameter order: startTime, endTime,
      // registerName, bookId, userId at 1 to 5. Rows of 30 and 70 inside the window plus one of 50
      // at exactly startTime give a value of 100, because the lower bound is exclusive.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select ifnull(sum(registerMoney),0) as value from register where registerTime > ? and registerTime <= ? and registerName = ?  and bookId = ? and userId = ?  AND `delete` = 0", 5);
      int _argIndex = 1;
      // startTime at position 1 is the exclusive lower bound.
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 2;
      _statement.bindLong(_argIndex, endTime);
      _argIndex = 3;
      if (registerName == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, registerName);
      }

      _argIndex = 4;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 5;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      AccountBookManager.LongModel _result;
      try {
         // This lookup depends on the `value` alias in the SQL; renaming it there breaks it here.
         int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
         // The aggregate returns one row, so this branch builds the result. The null branch is
         // reached only if the query yields no row at all.
         if (_cursor.moveToFirst()) {
            _result = new AccountBookManager.LongModel();
            long _tmpValue;
            _tmpValue = _cursor.getLong(_cursorIndexOfValue);
            _result.setValue(_tmpValue);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * All-time total of one record name in one book across every user, live rows only. The column
    * has no alias, so it is read by position 0. ifnull makes an empty match return 0 rather than
    * null.
    */
   @Override
   public Long querySum(String bookId, String registerName) {
      // Record name is bound at 1 and book at 2, the reverse of the parameter order.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select ifnull(sum(registerMoney),0) from register where registerName = ?  and bookId = ? AND `delete` = 0", 2);
      int _argIndex = 1;
      if (registerName == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, registerName);
      }

      _argIndex = 2;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      Cursor _cursor = this.db.query(_statement);

      Long _result;
      try {
         // The single aggregate cell is read at position 0 with an isNull check. With ifnull in
         // the SQL, it holds 0 when nothing matches.
         if (_cursor.moveToFirst()) {
            Long _tmp;
            if (_cursor.isNull(0)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getLong(0);
            }

            _result = _tmp;
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns one RegisterMoneyBO per live record of the book and user in (startTime, endTime],
    * newest first. Each pairs the record's registerMoney as value with the parentId of its consume
    * category as id. No totals are formed here, so several records under the same parent give
    * several entries with the same id. The inner join drops records with no matching classify row,
    * and no record-name filter applies.
    */
   @Override
   public List<AccountBookManager.RegisterMoneyBO> queryZhichuListByTime(String bookId, long startTime, long endTime,
         long userId) {
      // The lookups below read the aliases value and id. Here id is classify.parentId, not the
      // record's own id.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT register.registerMoney as value, classify.parentId  as id FROM register INNER JOIN classify on register.consumeClassifyId = classify.id WHERE register.registerTime > ? and register.registerTime <= ? and register.bookId = ? AND register.`delete` = 0 and register.userId = ?  ORDER BY registerTime DESC", 4);
      int _argIndex = 1;
      // startTime at 1 is exclusive and endTime at 2 inclusive, the same window as querySumByTime.
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 2;
      _statement.bindLong(_argIndex, endTime);
      _argIndex = 3;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 4;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            AccountBookManager.RegisterMoneyBO _item;
            _item = new AccountBookManager.RegisterMoneyBO();
            Long _tmpValue;
            // A record with NULL money gives a null value.
            if (_cursor.isNull(_cursorIndexOfValue)) {
               _tmpValue = null;
            } else {
               _tmpValue = _cursor.getLong(_cursorIndexOfValue);
            }

            _item.setValue(_tmpValue);
            String _tmpId;
            // A classify row whose parentId is NULL gives a null id.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Same pairs as the four-argument overload, restricted to one record name. That name is bound
    * at position 3, between the time bounds and the book, following the SQL rather than the
    * parameter list.
    */
   @Override
   public List<AccountBookManager.RegisterMoneyBO> queryZhichuListByTime(String bookId, long startTime, long endTime,
         long userId, String registerName) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT register.registerMoney as value, classify.parentId  as id FROM register INNER JOIN classify on register.consumeClassifyId = classify.id WHERE register.registerTime > ? and register.registerTime <= ? and register.registerName = ? and register.bookId = ? AND register.`delete` = 0 and register.userId = ?  ORDER BY registerTime DESC", 5);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 2;
      _statement.bindLong(_argIndex, endTime);
      _argIndex = 3;
      // A null registerName binds NULL and matches no row, so the list is empty.
      if (registerName == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, registerName);
      }

      _argIndex = 4;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 5;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            AccountBookManager.RegisterMoneyBO _item;
            _item = new AccountBookManager.RegisterMoneyBO();
            Long _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
               _tmpValue = null;
            } else {
               _tmpValue = _cursor.getLong(_cursorIndexOfValue);
            }

            _item.setValue(_tmpValue);
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Totals money over (startTime, endTime] for one book and user, whatever the record name. Only
    * live rows whose incomeClassifyId is a non-empty string count. Both NULL and '' fail `<> ''`,
    * so a row without an income category is left out. ifnull makes the LongModel hold 0 when
    * nothing matches.
    */
   @Override
   public AccountBookManager.LongModel queryBenyueshouru(long startTime, long endTime, String bookId, long userId) {
      // Four placeholders: the two time bounds, then book, then user.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select ifnull(sum(registerMoney),0) as value from register where registerTime > ? and registerTime <= ? and incomeClassifyId <> '' and bookId = ? and userId = ?  AND `delete` = 0", 4);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 2;
      _statement.bindLong(_argIndex, endTime);
      _argIndex = 3;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 4;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      AccountBookManager.LongModel _result;
      try {
         // Reads the `value` alias. The aggregate returns one row, so the model is built whenever
         // the query succeeds.
         int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
         if (_cursor.moveToFirst()) {
            _result = new AccountBookManager.LongModel();
            long _tmpValue;
            _tmpValue = _cursor.getLong(_cursorIndexOfValue);
            _result.setValue(_tmpValue);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Groups the live rows of one book that have a non-empty incomeClassifyId by
    * walletClassifyInId. It returns one DBJineType per wallet, with the money total in sum and the
    * wallet id in qianbao. No time or user filter applies. Rows whose wallet is NULL share one
    * group whose qianbao reads back as null. A book with no such rows gives an empty list.
    */
   @Override
   public List<RegisterService.DBJineType> getSumTypesShouru(String bookId) {
      // The lookups below read the aliases sum and qianbao. Income rows of 100 and 50 in wallet
      // "a" and 20 in wallet "b" give two entries, "a" with 150 and "b" with 20, in no set order.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select sum(registerMoney) as sum, walletClassifyInId as qianbao from register where incomeClassifyId <> '' and bookId = ? and `delete` = 0 group by walletClassifyInId", 1);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfSum = _cursor.getColumnIndexOrThrow("sum");
         int _cursorIndexOfQianbao = _cursor.getColumnIndexOrThrow("qianbao");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            RegisterService.DBJineType _item;
            _item = new RegisterService.DBJineType();
            long _tmpSum;
            // The group total is read as a primitive long.
            _tmpSum = _cursor.getLong(_cursorIndexOfSum);
            _item.setSum(_tmpSum);
            String _tmpQianbao;
            _tmpQianbao = _cursor.getString(_cursorIndexOfQianbao);
            _item.setQianbao(_tmpQianbao);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Spending counterpart of getSumTypesShouru. Groups live rows of one book with a non-empty
    * consumeClassifyId by walletClassifyOutId, giving one DBJineType per wallet with its total in
    * sum and the wallet in qianbao. Rows with a NULL out wallet share one group with a null
    * qianbao, and the order is not set.
    */
   @Override
   public List<RegisterService.DBJineType> getSumTypesZhichu(String bookId) {
      // Uses the same aliases as the income version, so both feed the same DBJineType shape.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select sum(registerMoney) as sum, walletClassifyOutId as qianbao from register where consumeClassifyId <> '' and bookId = ? and `delete` = 0 group by walletClassifyOutId", 1);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfSum = _cursor.getColumnIndexOrThrow("sum");
         int _cursorIndexOfQianbao = _cursor.getColumnIndexOrThrow("qianbao");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            RegisterService.DBJineType _item;
            _item = new RegisterService.DBJineType();
            long _tmpSum;
            _tmpSum = _cursor.getLong(_cursorIndexOfSum);
            _item.setSum(_tmpSum);
            String _tmpQianbao;
            _tmpQianbao = _cursor.getString(_cursorIndexOfQianbao);
            _item.setQianbao(_tmpQianbao);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns one DBJieruJiechu whose jieru and jiechu fields come from the two differences
    * computed in the SQL, over all time. The top level has no FROM, so the query produces exactly
    * one row.
    */
   @Override
   public RegisterService.DBJieruJiechu getJieruJiechu(String bookId, long userId) {
      // Each value is one total minus another, over the live rows of this book and user. For
      // example, if the second name in a pair totals 500 and the first totals 200, the result is
      // 200 − 500 = −300. ifnull keeps a name with no rows at 0. The numbered placeholders ?1 and
      // ?2 stand for the book and the user in all four sums.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select ((select ifnull(sum(registerMoney),0) from register where registerName='借入还款' and bookId = ?1 and userId = ?2 AND `delete` = 0) - (select ifnull(sum(registerMoney),0) from register where registerName='借入' and bookId = ?1 and userId = ?2 AND `delete` = 0)) as jieru,\n((select ifnull(sum(registerMoney),0) from register where registerName='借出' and bookId = ?1 and userId = ?2 AND `delete` = 0) - (select ifnull(sum(registerMoney),0) from register where registerName='借出还款' and bookId = ?1 and userId = ?2 AND `delete` = 0)) as jiechu", 2);
      // A null bookId binds NULL, which matches no row in any of the sums, so both values come out
      // 0.
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 2;
      // userId at position 2 is used by each sum's user test.
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      RegisterService.DBJieruJiechu _result;
      try {
         int _cursorIndexOfJieru = _cursor.getColumnIndexOrThrow("jieru");
         int _cursorIndexOfJiechu = _cursor.getColumnIndexOrThrow("jiechu");
         // A select with no FROM yields one row, so the result is built whenever the query runs.
         // null is returned only if the cursor is empty.
         if (_cursor.moveToFirst()) {
            _result = new RegisterService.DBJieruJiechu();
            long _tmpJieru;
            // Each difference is read as a primitive long. ifnull inside every subquery keeps both
            // cells non-null.
            _tmpJieru = _cursor.getLong(_cursorIndexOfJieru);
            _result.setJieru(_tmpJieru);
            long _tmpJiechu;
            _tmpJiechu = _cursor.getLong(_cursorIndexOfJiechu);
            _result.setJiechu(_tmpJiechu);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Fetches one row by id, whatever its `delete` flag, so a soft-deleted row is still returned.
    * Returns null when no row matches, or when id is null, since `id = NULL` is never true. If
    * several rows shared an id, only the first one the cursor returns would be used.
    */
   @Override
   public RegisterTable getSingleData(String id) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM register WHERE id = ?", 1);
      int _argIndex = 1;
      if (id == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, id);
      }

      Cursor _cursor = this.db.query(_statement);

      RegisterTable _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         // moveToFirst is false for an empty result, which sends control to the null branch.
         if (_cursor.moveToFirst()) {
            _result = new RegisterTable();
            String _tmpId;
            // Fields are copied in the same order as in the list readers, onto the single result
            // object instead of a list item.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _result.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _result.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _result.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _result.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _result.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _result.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _result.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _result.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _result.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _result.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _result.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _result.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _result.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _result.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _result.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _result.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _result.setEditTime(_tmpEditTime);
            // The flag goes through an int first; any non-zero value means deleted, as in the list
            // readers.
            int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDelete);
            boolean _tmpDelete;
            _tmpDelete = _tmp != 0;
            _result.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _result.setRegisterMoneySub(_tmpRegisterMoneySub);
         } else {
            // No match returns null rather than an empty object, so callers must check for it.
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns a user's rows, live and soft-deleted alike, whose editTime is later than their
    * uploadTime. A row with editTime 500 and uploadTime 400 passes the test and is included; one
    * with 400 and 400 is not. A row whose uploadTime is NULL makes the comparison NULL, so it is
    * left out as well.
    */
   @Override
   public List<RegisterTable> getSyncBookTable(long userId) {
      // Both times are columns of the same row; userId is the only bound argument.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM register WHERE editTime > uploadTime AND userId = ?", 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, userId);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         _result = new ArrayList(_cursor.getCount());

         // Each matching row becomes one RegisterTable, and deleted rows carry the flag as true.
         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns the largest uploadTime among one user's rows with non-zero money, across books and
    * including soft-deleted rows. Rows with NULL money fail `!= 0` and are skipped. MAX also
    * ignores rows whose uploadTime is NULL.
    */
   @Override
   public long getMaxUploadTime(long id) {
      // `(?)` is only a parenthesised placeholder. When no row matches, MAX still returns one row,
      // holding NULL.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(uploadTime) FROM register where userId = (?) and registerMoney != 0", 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      Cursor _cursor = this.db.query(_statement);

      long _result;
      try {
         // Read with getLong and no isNull check, unlike getMaxEditTime, which returns null for a
         // NULL cell. The 0 below is used only when the cursor has no row at all.
         if (_cursor.moveToFirst()) {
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
    * Returns the largest editTime among one user's rows with non-zero money, across books and
    * including soft-deleted rows. When nothing matches, MAX returns one row holding NULL and the
    * isNull check turns it into null, so callers must handle null.
    */
   @Override
   public Long getMaxEditTime(long id) {
      // Same filter as getMaxUploadTime, with editTime in place of uploadTime.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(editTime) FROM register where userId = (?) and registerMoney != 0", 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      Cursor _cursor = this.db.query(_statement);

      Long _result;
      try {
         if (_cursor.moveToFirst()) {
            Long _tmp;
            // A NULL cell becomes null rather than a number.
            if (_cursor.isNull(0)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getLong(0);
            }

            _result = _tmp;
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Totals money of one record name in one book across every user, live rows only, over the
    * closed window [startTime, endTime]. Both ends are inclusive, unlike the (startTime, endTime]
    * window of querySumByTime, so a row at exactly startTime counts here but not there. There is
    * no ifnull, so with no match the one result row holds NULL.
    */
   @Override
   public long getSumMoney(String bookId, String type, long startTime, long endTime) {
      // Placeholders in SQL order: book, record name, start, end.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT sum(registerMoney ) AS moneySum FROM register WHERE bookId = ?  AND registerName = ? AND `delete` = 0 AND registerTime >= ? AND registerTime <= ?", 4);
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
      // startTime at 3 and endTime at 4 are both inclusive bounds.
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 4;
      _statement.bindLong(_argIndex, endTime);
      Cursor _cursor = this.db.query(_statement);

      long _result;
      try {
         // The sum is read by position 0 as a primitive long; the moneySum alias is not used for
         // the lookup.
         if (_cursor.moveToFirst()) {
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
    * All-time total of one record name in one book across every user, live rows only. It is the
    * same query as the four-argument overload without the time window.
    */
   @Override
   public long getSumMoney(String bookId, String type) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT sum(registerMoney ) AS moneySum FROM register WHERE bookId = ?  AND registerName = ? AND `delete` = 0", 2);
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

      Cursor _cursor = this.db.query(_statement);

      long _result;
      try {
         // Read by position 0 as a primitive long. The 0 below is used only if the cursor has no
         // row.
         if (_cursor.moveToFirst()) {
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
    * Returns one BookTotalMoney per book that has live rows of the given record name, holding that
    * book's all-time total across every user. Books with no such rows are absent from the list
    * rather than listed with 0, and the order of books is not set.
    */
   @Override
   public List<BookTotalMoney> getSumMoneyList(String type) {
      // The aliases moneySum and bookId match the names looked up below. Rows of 40 and 60 in book
      // "x" and 25 in book "y" give ("x", 100) and ("y", 25).
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT sum(registerMoney) AS moneySum , bookId FROM register WHERE registerName = ? AND `delete` = 0 group by bookId ", 1);
      int _argIndex = 1;
      // A null type binds NULL, which matches no registerName, so the list is empty.
      if (type == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, type);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfMoneySum = _cursor.getColumnIndexOrThrow("moneySum");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            BookTotalMoney _item;
            _item = new BookTotalMoney();
            long _tmpMoneySum;
            _tmpMoneySum = _cursor.getLong(_cursorIndexOfMoneySum);
            _item.setMoneySum(_tmpMoneySum);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Totals money per incomeClassifyId for one record name and book, live rows only, across every
    * user, over the closed window [startTime, endTime]. Rows with a NULL incomeClassifyId form one
    * group whose id reads back as null, and rows with '' form another. The order of groups is not
    * set.
    */
   @Override
   public List<BookIncomeTotalMoney> getNotDeleteClassify(String bookId, String registerName, long startTime,
         long endTime) {
      // Placeholders in SQL order: book, record name, start, end. The aliases moneySum and
      // incomeClassifyId feed BookIncomeTotalMoney.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT sum(registerMoney ) AS moneySum , incomeClassifyId FROM register WHERE bookId = ?  AND registerName = ? AND `delete` = 0 AND registerTime >= ? AND registerTime <= ?  group by incomeClassifyId", 4);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 2;
      if (registerName == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, registerName);
      }

      _argIndex = 3;
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 4;
      _statement.bindLong(_argIndex, endTime);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfMoneySum = _cursor.getColumnIndexOrThrow("moneySum");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            BookIncomeTotalMoney _item;
            _item = new BookIncomeTotalMoney();
            long _tmpMoneySum;
            _tmpMoneySum = _cursor.getLong(_cursorIndexOfMoneySum);
            _item.setMoneySum(_tmpMoneySum);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns at most five live rows of one book and record name in [startTime, endTime] that have
    * a non-empty consumeClassifyId, largest registerMoney first. Rows with equal money have no
    * tie-breaker, so which of several equal rows fill the last places is not fixed. SQLite sorts
    * NULL lowest, so under DESC rows with NULL money come last.
    */
   @Override
   public List<RegisterTable> getZhichuTop5(String bookId, long startTime, long endTime, String registerName) {
      // The bind order here is book, start, end, record name, which differs from the other
      // methods; the positions follow this SQL.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from register where consumeClassifyId <> '' and bookId = ? AND `delete` = 0 AND registerTime >= ? AND registerTime <= ? and registerName = ? order by registerMoney desc limit 5", 4);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 2;
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 3;
      _statement.bindLong(_argIndex, endTime);
      // registerName is the last placeholder, position 4.
      _argIndex = 4;
      if (registerName == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, registerName);
      }

      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         // Presized to the row count, which the limit keeps at five or fewer.
         _result = new ArrayList(_cursor.getCount());

         // Rows keep the money-descending order of the query.
         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns every live row of one record name and book in [startTime, endTime], across users,
    * ordered by registerMoney ascending with NULL money first. Unlike getZhichuTop5 it has no
    * consumeClassifyId test and no limit, so rows without a consume category are included.
    */
   @Override
   public List<RegisterTable> getZhichuByTime(String bookId, long startTime, long endTime, String registerName) {
      // Placeholders: record name at 1, book at 2, then the two inclusive time bounds.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from register where registerName = ? and bookId = ? AND `delete` = 0 AND registerTime >= ? AND registerTime <= ? order by registerMoney", 4);
      int _argIndex = 1;
      if (registerName == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, registerName);
      }

      _argIndex = 2;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 3;
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 4;
      _statement.bindLong(_argIndex, endTime);
      Cursor _cursor = this.db.query(_statement);

      List _result;
      try {
         int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
         int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
         int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
         int _cursorIndexOfRegisterName = _cursor.getColumnIndexOrThrow("registerName");
         int _cursorIndexOfWalletClassifyInId = _cursor.getColumnIndexOrThrow("walletClassifyInId");
         int _cursorIndexOfWalletClassifyOutId = _cursor.getColumnIndexOrThrow("walletClassifyOutId");
         int _cursorIndexOfIncomeClassifyId = _cursor.getColumnIndexOrThrow("incomeClassifyId");
         int _cursorIndexOfConsumeClassifyId = _cursor.getColumnIndexOrThrow("consumeClassifyId");
         int _cursorIndexOfMemberClassifyId = _cursor.getColumnIndexOrThrow("memberClassifyId");
         int _cursorIndexOfRefundClassifyId = _cursor.getColumnIndexOrThrow("refundClassifyId");
         int _cursorIndexOfReimbursementClassifyId = _cursor.getColumnIndexOrThrow("reimbursementClassifyId");
         int _cursorIndexOfCreditorClassifyId = _cursor.getColumnIndexOrThrow("creditorClassifyId");
         int _cursorIndexOfDebtClassifyId = _cursor.getColumnIndexOrThrow("debtClassifyId");
         int _cursorIndexOfRecorderClassifyId = _cursor.getColumnIndexOrThrow("recorderClassifyId");
         int _cursorIndexOfRegisterMoney = _cursor.getColumnIndexOrThrow("registerMoney");
         int _cursorIndexOfRegisterTime = _cursor.getColumnIndexOrThrow("registerTime");
         int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
         int _cursorIndexOfUploadTime = _cursor.getColumnIndexOrThrow("uploadTime");
         int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
         int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
         int _cursorIndexOfRegisterMoneySub = _cursor.getColumnIndexOrThrow("registerMoneySub");
         _result = new ArrayList(_cursor.getCount());

         // The list follows money ascending; equal amounts have no set order among themselves.
         while (_cursor.moveToNext()) {
            RegisterTable _item;
            _item = new RegisterTable();
            String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item.setBookId(_tmpBookId);
            String _tmpRegisterName;
            _tmpRegisterName = _cursor.getString(_cursorIndexOfRegisterName);
            _item.setRegisterName(_tmpRegisterName);
            String _tmpWalletClassifyInId;
            _tmpWalletClassifyInId = _cursor.getString(_cursorIndexOfWalletClassifyInId);
            _item.setWalletClassifyInId(_tmpWalletClassifyInId);
            String _tmpWalletClassifyOutId;
            _tmpWalletClassifyOutId = _cursor.getString(_cursorIndexOfWalletClassifyOutId);
            _item.setWalletClassifyOutId(_tmpWalletClassifyOutId);
            String _tmpIncomeClassifyId;
            _tmpIncomeClassifyId = _cursor.getString(_cursorIndexOfIncomeClassifyId);
            _item.setIncomeClassifyId(_tmpIncomeClassifyId);
            String _tmpConsumeClassifyId;
            _tmpConsumeClassifyId = _cursor.getString(_cursorIndexOfConsumeClassifyId);
            _item.setConsumeClassifyId(_tmpConsumeClassifyId);
            String _tmpMemberClassifyId;
            _tmpMemberClassifyId = _cursor.getString(_cursorIndexOfMemberClassifyId);
            _item.setMemberClassifyId(_tmpMemberClassifyId);
            String _tmpRefundClassifyId;
            _tmpRefundClassifyId = _cursor.getString(_cursorIndexOfRefundClassifyId);
            _item.setRefundClassifyId(_tmpRefundClassifyId);
            String _tmpReimbursementClassifyId;
            _tmpReimbursementClassifyId = _cursor.getString(_cursorIndexOfReimbursementClassifyId);
            _item.setReimbursementClassifyId(_tmpReimbursementClassifyId);
            String _tmpCreditorClassifyId;
            _tmpCreditorClassifyId = _cursor.getString(_cursorIndexOfCreditorClassifyId);
            _item.setCreditorClassifyId(_tmpCreditorClassifyId);
            String _tmpDebtClassifyId;
            _tmpDebtClassifyId = _cursor.getString(_cursorIndexOfDebtClassifyId);
            _item.setDebtClassifyId(_tmpDebtClassifyId);
            String _tmpRecorderClassifyId;
            _tmpRecorderClassifyId = _cursor.getString(_cursorIndexOfRecorderClassifyId);
            _item.setRecorderClassifyId(_tmpRecorderClassifyId);
            Long _tmpRegisterMoney;
            if (_cursor.isNull(_cursorIndexOfRegisterMoney)) {
               _tmpRegisterMoney = null;
            } else {
               _tmpRegisterMoney = _cursor.getLong(_cursorIndexOfRegisterMoney);
            }

            _item.setRegisterMoney(_tmpRegisterMoney);
            Long _tmpRegisterTime;
            if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
               _tmpRegisterTime = null;
            } else {
               _tmpRegisterTime = _cursor.getLong(_cursorIndexOfRegisterTime);
            }

            _item.setRegisterTime(_tmpRegisterTime);
            String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            Long _tmpUploadTime;
            if (_cursor.isNull(_cursorIndexOfUploadTime)) {
               _tmpUploadTime = null;
            } else {
               _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
            }

            _item.setUploadTime(_tmpUploadTime);
            long _tmpEditTime;
            _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
            _item.setEditTime(_tmpEditTime);
            boolean _tmpDelete;
            _tmpDelete = _cursor.getInt(_cursorIndexOfDelete) != 0;
            _item.setDelete(_tmpDelete);
            Long _tmpRegisterMoneySub;
            if (_cursor.isNull(_cursorIndexOfRegisterMoneySub)) {
               _tmpRegisterMoneySub = null;
            } else {
               _tmpRegisterMoneySub = _cursor.getLong(_cursorIndexOfRegisterMoneySub);
            }

            _item.setRegisterMoneySub(_tmpRegisterMoneySub);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Counts live rows of one book in [startTime, endTime] that have a non-empty consumeClassifyId,
    * across users and record names. count(*) returns one row holding a non-null number, so the
    * result is 0 rather than null when nothing matches.
    */
   @Override
   public Long getZhichuCountByTime(String bookId, long startTime, long endTime) {
      // Book at 1, then the inclusive bounds at 2 and 3.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from register where consumeClassifyId <> '' and bookId = ? AND `delete` = 0 AND registerTime >= ? AND registerTime <= ?", 3);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 2;
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 3;
      _statement.bindLong(_argIndex, endTime);
      Cursor _cursor = this.db.query(_statement);

      Long _result;
      try {
         // The count is read by position 0 into a boxed Long.
         if (_cursor.moveToFirst()) {
            Long _tmp;
            if (_cursor.isNull(0)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getLong(0);
            }

            _result = _tmp;
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Income counterpart of getZhichuCountByTime: counts live rows of one book in [startTime,
    * endTime] with a non-empty incomeClassifyId. A row that holds both an income and a consume
    * category is counted by both methods.
    */
   @Override
   public Long getShouruCountByByTime(String bookId, long startTime, long endTime) {
      // Same placeholder layout as the consume count: book, then the two inclusive bounds.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from register where incomeClassifyId <> '' and bookId = ? AND `delete` = 0 AND registerTime >= ? AND registerTime <= ?", 3);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 2;
      _statement.bindLong(_argIndex, startTime);
      _argIndex = 3;
      _statement.bindLong(_argIndex, endTime);
      Cursor _cursor = this.db.query(_statement);

      Long _result;
      try {
         if (_cursor.moveToFirst()) {
            Long _tmp;
            if (_cursor.isNull(0)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getLong(0);
            }

            _result = _tmp;
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Returns the walletClassifyOutId of the most recent live record in the book with this
    * consumeClassifyId, or null when no record matches. Ordering by registerTime DESC puts NULL
    * times last, so an undated record is chosen only when no dated one matches. The string is also
    * null when that latest record has no out wallet, and the caller cannot tell this apart from no
    * match.
    */
   @Override
   public String getZhichuTuijianWallet(String bookId, String consumeClassifyId) {
      // limit 1 keeps only the newest row; rows with the same registerTime have no set order.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select walletClassifyOutId from register where bookId = ? and `delete` = 0 and consumeClassifyId = ? order by registerTime desc limit 1", 2);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 2;
      // A null consumeClassifyId binds NULL and matches no row, so the result is null.
      if (consumeClassifyId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, consumeClassifyId);
      }

      Cursor _cursor = this.db.query(_statement);

      String _result;
      try {
         // moveToFirst is false when nothing matched; the only column is the wallet id.
         if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   /**
    * Income counterpart of getZhichuTuijianWallet. Returns the walletClassifyInId of the most
    * recent live record in the book with this incomeClassifyId. It is null when none matches or
    * when that record's in wallet is null.
    */
   @Override
   public String getShouruTuijianWallet(String bookId, String incomeClassifyId) {
      // Newest by registerTime, one row at most, with NULL times sorted last.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select walletClassifyInId from register where bookId = ? and `delete` = 0 and incomeClassifyId = ? order by registerTime desc limit 1", 2);
      int _argIndex = 1;
      if (bookId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, bookId);
      }

      _argIndex = 2;
      if (incomeClassifyId == null) {
         _statement.bindNull(_argIndex);
      } else {
         _statement.bindString(_argIndex, incomeClassifyId);
      }

      Cursor _cursor = this.db.query(_statement);

      String _result;
      try {
         // The single selected column is read by position 0.
         if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }
}
