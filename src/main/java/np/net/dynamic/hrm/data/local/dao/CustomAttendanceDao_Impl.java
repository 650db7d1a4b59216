/*
 * Stores and reads attendance records in the CustomAttendanceEntity SQLite table through Room. The
 * constructor builds two statement adapters over the shared RoomDatabase: one for inserts and one
 * for updates keyed by caId. Each write method runs one of these adapters inside a transaction
 * that commits only if the adapter call returns without throwing. The two read methods acquire a
 * pooled query, bind any argument, map cursor columns by name into new entities, and close the
 * cursor and release the statement in a finally block. one() returns one record whose isSynced
 * column is 0, or null when there is none; update() is the only method here that can change that
 * flag on a stored row.
 */
package np.net.dynamic.hrm.data.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import np.net.dynamic.hrm.data.local.entity.CustomAttendanceEntity;

import androidx.room.util.CursorUtil;

public final class CustomAttendanceDao_Impl implements CustomAttendanceDao {
  /**
   * Shared database that every method uses for its connection, transactions and thread checks;
   * both adapters are also built on it.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT statement and rebinds it for each entity. Because of OR ABORT, a caId that
   * already exists fails with a constraint error instead of replacing the row.
   */
  public final EntityInsertionAdapter<CustomAttendanceEntity> __insertionAdapterOfCustomAttendanceEntity;

  /**
   * Holds the UPDATE statement, which matches rows by caId only.
   */
  public final EntityDeletionOrUpdateAdapter<CustomAttendanceEntity> __updateAdapterOfCustomAttendanceEntity;

  public CustomAttendanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomAttendanceEntity = new EntityInsertionAdapter<CustomAttendanceEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL instead of a caId of 0, so a new entity with caId 0 does not
        // claim key 0; any other value, for example 7, is written as given.
        return "INSERT OR ABORT INTO `CustomAttendanceEntity` (`caId`,`caType`,`caInOutId`,`caTimestamp`,`caLocation`,`caLoggedInUser`,`caLatitude`,`caLongitude`,`caRemarks`,`isSynced`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomAttendanceEntity value) {
        // Parameter indexes start at 1 and must follow the column order in the INSERT text; if one
        // is reordered without the other, values go into the wrong columns.
        stmt.bindLong(1, value.getCaId());
        stmt.bindLong(2, value.getCaType());
        stmt.bindLong(3, value.getCaInOutId());
        stmt.bindLong(4, value.getCaTimestamp());
        // Location, remarks and uuid may be null, and a null must go through bindNull rather than
        // bindString.
        if (value.getCaLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCaLocation());
        }
        stmt.bindLong(6, value.getCaLoggedInUser());
        // Latitude and longitude are bound as doubles, and the readers read them back with
        // getDouble.
        stmt.bindDouble(7, value.getCaLatitude());
        stmt.bindDouble(8, value.getCaLongitude());
        if (value.getCaRemarks() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCaRemarks());
        }
        final int _tmp;
        // SQLite has no boolean type, so isSynced is stored as 1 or 0; one() filters on the 0
        // form.
        _tmp = value.isSynced() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getUuid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUuid());
        }
      }
    };
    this.__updateAdapterOfCustomAttendanceEntity = new EntityDeletionOrUpdateAdapter<CustomAttendanceEntity>(__db) {
      @Override
      public String createQuery() {
        // SET also rewrites caId, using the same value that the WHERE clause matches, so the key
        // never changes. A caId that matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `CustomAttendanceEntity` SET `caId` = ?,`caType` = ?,`caInOutId` = ?,`caTimestamp` = ?,`caLocation` = ?,`caLoggedInUser` = ?,`caLatitude` = ?,`caLongitude` = ?,`caRemarks` = ?,`isSynced` = ?,`uuid` = ? WHERE `caId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomAttendanceEntity value) {
        stmt.bindLong(1, value.getCaId());
        stmt.bindLong(2, value.getCaType());
        stmt.bindLong(3, value.getCaInOutId());
        stmt.bindLong(4, value.getCaTimestamp());
        if (value.getCaLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCaLocation());
        }
        stmt.bindLong(6, value.getCaLoggedInUser());
        stmt.bindDouble(7, value.getCaLatitude());
        stmt.bindDouble(8, value.getCaLongitude());
        if (value.getCaRemarks() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCaRemarks());
        }
        final int _tmp;
        _tmp = value.isSynced() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getUuid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUuid());
        }
        // The twelfth parameter fills WHERE caId = ? with the same caId bound at index 1.
        stmt.bindLong(12, value.getCaId());
      }
    };
  }

  @Override
  public void insert(final CustomAttendanceEntity customAttendance) {
    // Makes Room reject this blocking call if it happens inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    try {
      __insertionAdapterOfCustomAttendanceEntity.insert(customAttendance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<CustomAttendanceEntity> customAttendance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in through one transaction, so a single abort, such as a duplicate caId,
      // rolls back the whole batch and keeps none of it. An empty list writes nothing.
      __insertionAdapterOfCustomAttendanceEntity.insert(customAttendance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CustomAttendanceEntity customAttendance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates the row whose caId equals the entity's caId, or no row if none matches.
      __updateAdapterOfCustomAttendanceEntity.handle(customAttendance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CustomAttendanceEntity one() {
    // LIMIT 1 has no ORDER BY, so the query does not fix which unsynced row comes back when there
    // are several.
    final String _sql = "SELECT * FROM CustomAttendanceEntity WHERE isSynced = 0 LIMIT 1";
    // Takes a pooled statement with zero arguments; the release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfCaId = CursorUtil.getColumnIndexOrThrow(_cursor, "caId");
      final int _cursorIndexOfCaType = CursorUtil.getColumnIndexOrThrow(_cursor, "caType");
      final int _cursorIndexOfCaInOutId = CursorUtil.getColumnIndexOrThrow(_cursor, "caInOutId");
      final int _cursorIndexOfCaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "caTimestamp");
      final int _cursorIndexOfCaLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "caLocation");
      final int _cursorIndexOfCaLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "caLoggedInUser");
      final int _cursorIndexOfCaLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "caLatitude");
      final int _cursorIndexOfCaLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "caLongitude");
      final int _cursorIndexOfCaRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "caRemarks");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final CustomAttendanceEntity _result;
      // moveToFirst is false on an empty result, and then the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpCaId;
        _tmpCaId = _cursor.getInt(_cursorIndexOfCaId);
        final int _tmpCaType;
        _tmpCaType = _cursor.getInt(_cursorIndexOfCaType);
        final int _tmpCaInOutId;
        _tmpCaInOutId = _cursor.getInt(_cursorIndexOfCaInOutId);
        final long _tmpCaTimestamp;
        _tmpCaTimestamp = _cursor.getLong(_cursorIndexOfCaTimestamp);
        final String _tmpCaLocation;
        // getString returns null for a NULL column, which matches the bindNull used when writing.
        _tmpCaLocation = _cursor.getString(_cursorIndexOfCaLocation);
        final int _tmpCaLoggedInUser;
        _tmpCaLoggedInUser = _cursor.getInt(_cursorIndexOfCaLoggedInUser);
        final double _tmpCaLatitude;
        _tmpCaLatitude = _cursor.getDouble(_cursorIndexOfCaLatitude);
        final double _tmpCaLongitude;
        _tmpCaLongitude = _cursor.getDouble(_cursorIndexOfCaLongitude);
        final String _tmpCaRemarks;
        _tmpCaRemarks = _cursor.getString(_cursorIndexOfCaRemarks);
        final boolean _tmpSynced;
        final int _tmp;
        // Any nonzero stored value reads back as true, not only 1.
        _tmp = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp != 0;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        // Arguments follow the entity constructor's parameter order, the same order as the table's
        // columns.
        _result = new CustomAttendanceEntity(_tmpCaId,_tmpCaType,_tmpCaInOutId,_tmpCaTimestamp,_tmpCaLocation,_tmpCaLoggedInUser,_tmpCaLatitude,_tmpCaLongitude,_tmpCaRemarks,_tmpSynced,_tmpUuid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on success, on the null path and on exceptions, so the cursor and the pooled
      // statement are never left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CustomAttendanceEntity> all(final int loggedInUser) {
    // Returns every record of the given user, synced or not, with no ordering.
    final String _sql = "SELECT * FROM CustomAttendanceEntity WHERE caLoggedInUser = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Fills the single ? placeholder with loggedInUser.
    _statement.bindLong(_argIndex, loggedInUser);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCaId = CursorUtil.getColumnIndexOrThrow(_cursor, "caId");
      final int _cursorIndexOfCaType = CursorUtil.getColumnIndexOrThrow(_cursor, "caType");
      final int _cursorIndexOfCaInOutId = CursorUtil.getColumnIndexOrThrow(_cursor, "caInOutId");
      final int _cursorIndexOfCaTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "caTimestamp");
      final int _cursorIndexOfCaLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "caLocation");
      final int _cursorIndexOfCaLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "caLoggedInUser");
      final int _cursorIndexOfCaLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "caLatitude");
      final int _cursorIndexOfCaLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "caLongitude");
      final int _cursorIndexOfCaRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "caRemarks");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      // The list is presized to the row count; no match gives an empty list, never null.
      final List<CustomAttendanceEntity> _result = new ArrayList<CustomAttendanceEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final CustomAttendanceEntity _item;
        final int _tmpCaId;
        _tmpCaId = _cursor.getInt(_cursorIndexOfCaId);
        final int _tmpCaType;
        _tmpCaType = _cursor.getInt(_cursorIndexOfCaType);
        final int _tmpCaInOutId;
        _tmpCaInOutId = _cursor.getInt(_cursorIndexOfCaInOutId);
        final long _tmpCaTimestamp;
        _tmpCaTimestamp = _cursor.getLong(_cursorIndexOfCaTimestamp);
        final String _tmpCaLocation;
        _tmpCaLocation = _cursor.getString(_cursorIndexOfCaLocation);
        final int _tmpCaLoggedInUser;
        _tmpCaLoggedInUser = _cursor.getInt(_cursorIndexOfCaLoggedInUser);
        final double _tmpCaLatitude;
        _tmpCaLatitude = _cursor.getDouble(_cursorIndexOfCaLatitude);
        final double _tmpCaLongitude;
        _tmpCaLongitude = _cursor.getDouble(_cursorIndexOfCaLongitude);
        final String _tmpCaRemarks;
        _tmpCaRemarks = _cursor.getString(_cursorIndexOfCaRemarks);
        final boolean _tmpSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp != 0;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item = new CustomAttendanceEntity(_tmpCaId,_tmpCaType,_tmpCaInOutId,_tmpCaTimestamp,_tmpCaLocation,_tmpCaLoggedInUser,_tmpCaLatitude,_tmpCaLongitude,_tmpCaRemarks,_tmpSynced,_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
