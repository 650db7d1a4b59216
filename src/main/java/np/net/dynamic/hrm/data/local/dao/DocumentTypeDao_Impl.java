/*
 * Maintains the DocumentTypeEntity table through Room, with single and batch insert, update and
 * delete, a row count, and reads by documentTypeId or of all rows. The constructor creates three
 * statement adapters over the shared RoomDatabase: the INSERT, the DELETE keyed by docId and the
 * UPDATE keyed by docId. Each write method calls one of these adapters inside a transaction that
 * commits only if the call finishes without throwing. Inserts return the rowids of the new rows.
 * Reads acquire a pooled query, map cursor columns by name into new entities, and close the cursor
 * and release the statement in finally.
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

import np.net.dynamic.hrm.data.local.entity.DocumentTypeEntity;

import androidx.room.util.CursorUtil;

public final class DocumentTypeDao_Impl implements DocumentTypeDao {
  /**
   * Shared database that supplies the connection and transactions to the methods and to all three
   * adapters.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DocumentTypeEntity> __insertionAdapterOfDocumentTypeEntity;

  /**
   * Matches rows on docId alone, so the entity's other fields do not affect which row is deleted.
   */
  public final EntityDeletionOrUpdateAdapter<DocumentTypeEntity> __deletionAdapterOfDocumentTypeEntity;

  public final EntityDeletionOrUpdateAdapter<DocumentTypeEntity> __updateAdapterOfDocumentTypeEntity;

  public DocumentTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentTypeEntity = new EntityInsertionAdapter<DocumentTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL for a docId of 0, so a new entity with docId 0 does not claim
        // key 0. OR ABORT makes an existing docId fail instead of replacing the row.
        return "INSERT OR ABORT INTO `DocumentTypeEntity` (`docId`,`code`,`documentTypeId`,`name`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentTypeEntity value) {
        // Index order must match the column list above; code and name accept null through
        // bindNull.
        stmt.bindLong(1, value.getDocId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        stmt.bindLong(3, value.getDocumentTypeId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__deletionAdapterOfDocumentTypeEntity = new EntityDeletionOrUpdateAdapter<DocumentTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // A docId that matches no row deletes nothing and raises no error.
        return "DELETE FROM `DocumentTypeEntity` WHERE `docId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentTypeEntity value) {
        stmt.bindLong(1, value.getDocId());
      }
    };
    this.__updateAdapterOfDocumentTypeEntity = new EntityDeletionOrUpdateAdapter<DocumentTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // docId is rewritten with the same value that the WHERE clause matches, so the key stays
        // unchanged.
        return "UPDATE OR ABORT `DocumentTypeEntity` SET `docId` = ?,`code` = ?,`documentTypeId` = ?,`name` = ? WHERE `docId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentTypeEntity value) {
        stmt.bindLong(1, value.getDocId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        stmt.bindLong(3, value.getDocumentTypeId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // The fifth parameter fills WHERE docId = ? with the docId already bound at index 1.
        stmt.bindLong(5, value.getDocId());
      }
    };
  }

  @Override
  public long insert(final DocumentTypeEntity documentTypeEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row. A constraint abort throws before
      // setTransactionSuccessful, so the transaction rolls back.
      final long _result = __insertionAdapterOfDocumentTypeEntity.insertAndReturnId(documentTypeEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DocumentTypeEntity documentTypeEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row with this entity's docId, if there is one.
      __deletionAdapterOfDocumentTypeEntity.handle(documentTypeEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DocumentTypeEntity documentTypeEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rewrites every column of the row whose docId matches.
      __updateAdapterOfDocumentTypeEntity.handle(documentTypeEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long count() {
    // WHERE 1 is always true, so every row is counted.
    final String _sql = "SELECT COUNT(*) FROM DocumentTypeEntity WHERE 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) returns one row even on an empty table, giving 0; the else branch is only a
      // fallback.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DocumentTypeEntity get(final int documentTypeId) {
    // Looks rows up by documentTypeId rather than by the docId key. If several rows share a
    // documentTypeId, only the first one returned is read, and no match gives null.
    final String _sql = "SELECT * FROM DocumentTypeEntity WHERE documentTypeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, documentTypeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "docId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final DocumentTypeEntity _result;
      if(_cursor.moveToFirst()) {
        final long _tmpDocId;
        // docId is read as a long, matching the bindLong used on writes.
        _tmpDocId = _cursor.getLong(_cursorIndexOfDocId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final int _tmpDocumentTypeId;
        _tmpDocumentTypeId = _cursor.getInt(_cursorIndexOfDocumentTypeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new DocumentTypeEntity(_tmpDocId,_tmpCode,_tmpDocumentTypeId,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DocumentTypeEntity> getAll() {
    // Returns every row in no set order; an empty table gives an empty list.
    final String _sql = "SELECT * FROM DocumentTypeEntity WHERE 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "docId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // The list is presized to the row count, and the loop below adds one entity per row.
      final List<DocumentTypeEntity> _result = new ArrayList<DocumentTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentTypeEntity _item;
        final long _tmpDocId;
        _tmpDocId = _cursor.getLong(_cursorIndexOfDocId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final int _tmpDocumentTypeId;
        _tmpDocumentTypeId = _cursor.getInt(_cursorIndexOfDocumentTypeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new DocumentTypeEntity(_tmpDocId,_tmpCode,_tmpDocumentTypeId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final List<? extends DocumentTypeEntity> documentTypeEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per listed entity in one transaction, so a throw partway through also
      // undoes the earlier deletes.
      __deletionAdapterOfDocumentTypeEntity.handleMultiple(documentTypeEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends DocumentTypeEntity> documentTypeEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one rowid per entity in list order. An abort on any entity rolls back the whole
      // batch, and an empty list returns an empty result.
      final List<Long> _result = __insertionAdapterOfDocumentTypeEntity.insertAndReturnIdsList(documentTypeEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends DocumentTypeEntity> documentTypeEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates every listed entity by docId in a single transaction that commits only if every
      // update succeeds.
      __updateAdapterOfDocumentTypeEntity.handleMultiple(documentTypeEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
