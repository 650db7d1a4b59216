/*
 * Stores, fetches, edits and removes rows of the monthly_expense_data table, each row mapped field
 * for field to a MonthlyExpenseData object of eleven columns. Four statement adapters are built
 * once in the constructor against the same database and then reused. Every write method runs its
 * adapter inside a transaction that commits only if the adapter returns normally. The two read
 * methods turn cursor rows back into objects using column indexes resolved by name. Two insert
 * paths exist: insert aborts on a key conflict, while insertMonthlyExpenses and insertAll replace
 * the conflicting row.
 */
package np.net.dynamic.hrm.data.local.dao.me;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import np.net.dynamic.hrm.data.local.entity.me.MonthlyExpenseData;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class MonthlyExpensesDao_Impl implements MonthlyExpensesDao {
  /**
   * Shared by every adapter and method here; all transactions and queries go through this one
   * database handle.
   */
  public final RoomDatabase __db;

  /**
   * Used by both insert overloads; its OR ABORT conflict rule makes a clashing insert fail instead
   * of overwriting.
   */
  public final EntityInsertionAdapter<MonthlyExpenseData> __insertionAdapterOfMonthlyExpenseData;

  /**
   * Used by insertMonthlyExpenses and insertAll; same columns and bindings as the field above, but
   * with OR REPLACE conflict handling.
   */
  public final EntityInsertionAdapter<MonthlyExpenseData> __insertionAdapterOfMonthlyExpenseData_1;

  /**
   * Matches rows on dId alone, so the other fields of the passed object play no part in which row
   * is deleted.
   */
  public final EntityDeletionOrUpdateAdapter<MonthlyExpenseData> __deletionAdapterOfMonthlyExpenseData;

  /**
   * Rewrites every column of the row whose dId equals the entity's dId.
   */
  public final EntityDeletionOrUpdateAdapter<MonthlyExpenseData> __updateAdapterOfMonthlyExpenseData;

  /**
   * Only builds the adapters and opens no connection, so no SQL runs until a DAO method is called.
   */
  public MonthlyExpensesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonthlyExpenseData = new EntityInsertionAdapter<MonthlyExpenseData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a dId of 0 into NULL, so an unsaved entity with dId 0 is written with
        // no explicit id, while one with dId 7 is written with id 7. OR ABORT makes a conflict
        // throw and leaves existing rows untouched.
        return "INSERT OR ABORT INTO `monthly_expense_data` (`dId`,`dForDate`,`dInLocation`,`dOutLocation`,`dNightStayLocation`,`dAttachmentPath`,`dCreatedAt`,`dModifiedAt`,`dUuid`,`dRemarks`,`dGrandTotal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MonthlyExpenseData entity) {
        // Placeholder numbers follow the column order in the INSERT text, so reordering the
        // columns there means renumbering every bind below.
        statement.bindLong(1, entity.getDId());
        statement.bindLong(2, entity.getDForDate());
        // Nullable text columns take an explicit bindNull, because bindString will not accept a
        // null value.
        if (entity.getDInLocation() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDInLocation());
        }
        if (entity.getDOutLocation() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDOutLocation());
        }
        if (entity.getDNightStayLocation() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDNightStayLocation());
        }
        if (entity.getDAttachmentPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDAttachmentPath());
        }
        // Both timestamps and dForDate are bound as plain longs, so a primitive field is written
        // even when it is 0.
        statement.bindLong(7, entity.getDCreatedAt());
        statement.bindLong(8, entity.getDModifiedAt());
        if (entity.getDUuid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDUuid());
        }
        if (entity.getDRemarks() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDRemarks());
        }
        // The grand total is stored as a double, so fractional amounts pass through without
        // rounding at this layer.
        statement.bindDouble(11, entity.getDGrandTotal());
      }
    };
    this.__insertionAdapterOfMonthlyExpenseData_1 = new EntityInsertionAdapter<MonthlyExpenseData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any row that clashes on a unique or primary key and inserts this one
        // in its place. The nullif on dId works the same as in the aborting insert.
        return "INSERT OR REPLACE INTO `monthly_expense_data` (`dId`,`dForDate`,`dInLocation`,`dOutLocation`,`dNightStayLocation`,`dAttachmentPath`,`dCreatedAt`,`dModifiedAt`,`dUuid`,`dRemarks`,`dGrandTotal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MonthlyExpenseData entity) {
        statement.bindLong(1, entity.getDId());
        statement.bindLong(2, entity.getDForDate());
        if (entity.getDInLocation() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDInLocation());
        }
        if (entity.getDOutLocation() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDOutLocation());
        }
        if (entity.getDNightStayLocation() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDNightStayLocation());
        }
        if (entity.getDAttachmentPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDAttachmentPath());
        }
        statement.bindLong(7, entity.getDCreatedAt());
        statement.bindLong(8, entity.getDModifiedAt());
        if (entity.getDUuid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDUuid());
        }
        if (entity.getDRemarks() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDRemarks());
        }
        statement.bindDouble(11, entity.getDGrandTotal());
      }
    };
    this.__deletionAdapterOfMonthlyExpenseData = new EntityDeletionOrUpdateAdapter<MonthlyExpenseData>(__db) {
      @Override
      public String createQuery() {
        // Only placeholder 1 is used; the bind below supplies the entity's dId.
        return "DELETE FROM `monthly_expense_data` WHERE `dId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MonthlyExpenseData entity) {
        statement.bindLong(1, entity.getDId());
      }
    };
    this.__updateAdapterOfMonthlyExpenseData = new EntityDeletionOrUpdateAdapter<MonthlyExpenseData>(__db) {
      @Override
      public String createQuery() {
        // dId appears twice: once in SET, as placeholder 1, and again in WHERE, as placeholder 12.
        // The row is located by the object's current dId and then written back unchanged. OR ABORT
        // makes a constraint clash throw.
        return "UPDATE OR ABORT `monthly_expense_data` SET `dId` = ?,`dForDate` = ?,`dInLocation` = ?,`dOutLocation` = ?,`dNightStayLocation` = ?,`dAttachmentPath` = ?,`dCreatedAt` = ?,`dModifiedAt` = ?,`dUuid` = ?,`dRemarks` = ?,`dGrandTotal` = ? WHERE `dId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MonthlyExpenseData entity) {
        statement.bindLong(1, entity.getDId());
        statement.bindLong(2, entity.getDForDate());
        if (entity.getDInLocation() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDInLocation());
        }
        if (entity.getDOutLocation() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDOutLocation());
        }
        if (entity.getDNightStayLocation() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDNightStayLocation());
        }
        if (entity.getDAttachmentPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDAttachmentPath());
        }
        statement.bindLong(7, entity.getDCreatedAt());
        statement.bindLong(8, entity.getDModifiedAt());
        if (entity.getDUuid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDUuid());
        }
        if (entity.getDRemarks() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDRemarks());
        }
        statement.bindDouble(11, entity.getDGrandTotal());
        // Binds the WHERE key. If the object's dId matches no row, the update changes nothing and
        // raises no error.
        statement.bindLong(12, entity.getDId());
      }
    };
  }

  @Override
  public void delete(final MonthlyExpenseData data) {
    // Fails fast if called while a suspending transaction is open, which would otherwise clash
    // with this blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMonthlyExpenseData.handle(data);
      // Marks the transaction for commit only after handle returns. If handle throws, this line is
      // skipped and endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so the transaction is always closed whether it commits or rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends MonthlyExpenseData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one delete per element inside the single transaction, so the batch is all or nothing.
      // An empty list commits with no change.
      __deletionAdapterOfMonthlyExpenseData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final MonthlyExpenseData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row. With OR ABORT, a conflicting dId throws before the
      // commit instead of returning.
      long _result = __insertionAdapterOfMonthlyExpenseData.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends MonthlyExpenseData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives one id per input element, in input order. A single conflict aborts the whole batch,
      // and no ids are returned.
      List<Long> _result = __insertionAdapterOfMonthlyExpenseData.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MonthlyExpenseData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing row is not treated as an error here; the call simply returns.
      __updateAdapterOfMonthlyExpenseData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends MonthlyExpenseData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates share one transaction, so a constraint failure on any element undoes the
      // earlier ones too.
      __updateAdapterOfMonthlyExpenseData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MonthlyExpenseData get(final String uuid) {
    // Only the first matching row is read further down, so if several rows share a dUuid, the rest
    // are ignored.
    final String _sql = "SELECT * FROM monthly_expense_data WHERE dUuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid is bound as SQL NULL. Since dUuid = NULL is never true in SQL, that case finds
    // no row and the method returns null.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    // Queried outside any explicit transaction; the false argument asks for a cursor that is not
    // copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once, so the lookup does not depend on the table's
      // column order. A renamed or missing column throws here.
      final int _cursorIndexOfDId = CursorUtil.getColumnIndexOrThrow(_cursor, "dId");
      final int _cursorIndexOfDForDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dForDate");
      final int _cursorIndexOfDInLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "dInLocation");
      final int _cursorIndexOfDOutLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "dOutLocation");
      final int _cursorIndexOfDNightStayLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "dNightStayLocation");
      final int _cursorIndexOfDAttachmentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dAttachmentPath");
      final int _cursorIndexOfDCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dCreatedAt");
      final int _cursorIndexOfDModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dModifiedAt");
      final int _cursorIndexOfDUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "dUuid");
      final int _cursorIndexOfDRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "dRemarks");
      final int _cursorIndexOfDGrandTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "dGrandTotal");
      final MonthlyExpenseData _result;
      // moveToFirst is false for an empty result, which leads to the null return below rather than
      // an exception.
      if(_cursor.moveToFirst()) {
        final int _tmpDId;
        // dId is read as an int, so the id is held in 32 bits on the object side even though it is
        // bound with bindLong.
        _tmpDId = _cursor.getInt(_cursorIndexOfDId);
        final long _tmpDForDate;
        _tmpDForDate = _cursor.getLong(_cursorIndexOfDForDate);
        final String _tmpDInLocation;
        // Text columns come back as null when the stored value is NULL, matching the bindNull
        // calls used on write.
        _tmpDInLocation = _cursor.getString(_cursorIndexOfDInLocation);
        final String _tmpDOutLocation;
        _tmpDOutLocation = _cursor.getString(_cursorIndexOfDOutLocation);
        final String _tmpDNightStayLocation;
        _tmpDNightStayLocation = _cursor.getString(_cursorIndexOfDNightStayLocation);
        final String _tmpDAttachmentPath;
        _tmpDAttachmentPath = _cursor.getString(_cursorIndexOfDAttachmentPath);
        final long _tmpDCreatedAt;
        _tmpDCreatedAt = _cursor.getLong(_cursorIndexOfDCreatedAt);
        final long _tmpDModifiedAt;
        _tmpDModifiedAt = _cursor.getLong(_cursorIndexOfDModifiedAt);
        final String _tmpDUuid;
        _tmpDUuid = _cursor.getString(_cursorIndexOfDUuid);
        final String _tmpDRemarks;
        _tmpDRemarks = _cursor.getString(_cursorIndexOfDRemarks);
        final double _tmpDGrandTotal;
        _tmpDGrandTotal = _cursor.getDouble(_cursorIndexOfDGrandTotal);
        _result = new MonthlyExpenseData(_tmpDId,_tmpDForDate,_tmpDInLocation,_tmpDOutLocation,_tmpDNightStayLocation,_tmpDAttachmentPath,_tmpDCreatedAt,_tmpDModifiedAt,_tmpDUuid,_tmpDRemarks,_tmpDGrandTotal);
      } else {
        // A uuid that matches nothing yields null, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled query is released, and both happen even if reading
      // a column throws.
      _statement.release();
    }
  }

  @Override
  public List<MonthlyExpenseData> getAll() {
    // WHERE 1 is always true, so this returns every row, in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM monthly_expense_data WHERE 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDId = CursorUtil.getColumnIndexOrThrow(_cursor, "dId");
      final int _cursorIndexOfDForDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dForDate");
      final int _cursorIndexOfDInLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "dInLocation");
      final int _cursorIndexOfDOutLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "dOutLocation");
      final int _cursorIndexOfDNightStayLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "dNightStayLocation");
      final int _cursorIndexOfDAttachmentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dAttachmentPath");
      final int _cursorIndexOfDCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dCreatedAt");
      final int _cursorIndexOfDModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dModifiedAt");
      final int _cursorIndexOfDUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "dUuid");
      final int _cursorIndexOfDRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "dRemarks");
      final int _cursorIndexOfDGrandTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "dGrandTotal");
      // Sized from the row count up front. An empty table gives an empty list, never null.
      final List<MonthlyExpenseData> _result = new ArrayList<MonthlyExpenseData>(_cursor.getCount());
      // Each pass builds a fresh object from the current row. With three rows, the list ends up
      // holding three objects in cursor order.
      while(_cursor.moveToNext()) {
        final MonthlyExpenseData _item;
        final int _tmpDId;
        _tmpDId = _cursor.getInt(_cursorIndexOfDId);
        final long _tmpDForDate;
        _tmpDForDate = _cursor.getLong(_cursorIndexOfDForDate);
        final String _tmpDInLocation;
        _tmpDInLocation = _cursor.getString(_cursorIndexOfDInLocation);
        final String _tmpDOutLocation;
        _tmpDOutLocation = _cursor.getString(_cursorIndexOfDOutLocation);
        final String _tmpDNightStayLocation;
        _tmpDNightStayLocation = _cursor.getString(_cursorIndexOfDNightStayLocation);
        final String _tmpDAttachmentPath;
        _tmpDAttachmentPath = _cursor.getString(_cursorIndexOfDAttachmentPath);
        final long _tmpDCreatedAt;
        _tmpDCreatedAt = _cursor.getLong(_cursorIndexOfDCreatedAt);
        final long _tmpDModifiedAt;
        _tmpDModifiedAt = _cursor.getLong(_cursorIndexOfDModifiedAt);
        final String _tmpDUuid;
        _tmpDUuid = _cursor.getString(_cursorIndexOfDUuid);
        final String _tmpDRemarks;
        _tmpDRemarks = _cursor.getString(_cursorIndexOfDRemarks);
        final double _tmpDGrandTotal;
        _tmpDGrandTotal = _cursor.getDouble(_cursorIndexOfDGrandTotal);
        _item = new MonthlyExpenseData(_tmpDId,_tmpDForDate,_tmpDInLocation,_tmpDOutLocation,_tmpDNightStayLocation,_tmpDAttachmentPath,_tmpDCreatedAt,_tmpDModifiedAt,_tmpDUuid,_tmpDRemarks,_tmpDGrandTotal);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertMonthlyExpenses(final MonthlyExpenseData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert, but a row with the same key is replaced rather than
      // causing an abort. The returned value is the row id of the newly written row.
      long _result = __insertionAdapterOfMonthlyExpenseData_1.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<MonthlyExpenseData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is written with replace semantics in one transaction. If two elements in the
      // list share a dId, the later one wins, and the list still holds one id per element.
      List<Long> _result = __insertionAdapterOfMonthlyExpenseData_1.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
