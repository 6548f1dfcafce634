/*
 * Implements the saved-URL DAO on a RoomDatabase. The constructor builds one insert adapter and
 * one update adapter, which are reused by every call. Insert and update each run inside their own
 * transaction, while getAll runs a query and maps each row into a new UrlModel.
 */
package com.ralterix.poc.database.roomdatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class UrlSavedDao_Impl implements UrlSavedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUrlModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUrlModel;

  public UrlSavedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUrlModel = new EntityInsertionAdapter<UrlModel>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so the table decides the key for such a model. Any
        // other id is written as given, and OR ABORT fails the statement on a conflict.
        return "INSERT OR ABORT INTO `UrlModel`(`id`,`saveUrl`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UrlModel value) {
        stmt.bindLong(1, value.getId());
        // A null URL is written as SQL NULL through bindNull, not through bindString.
        if (value.getSaveUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSaveUrl());
        }
      }
    };
    this.__updateAdapterOfUrlModel = new EntityDeletionOrUpdateAdapter<UrlModel>(__db) {
      @Override
      public String createQuery() {
        // The third parameter is the model's own id, so the row is matched by id and its id is set
        // to the same value. An id that matches no row changes nothing.
        return "UPDATE OR ABORT `UrlModel` SET `id` = ?,`saveUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UrlModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getSaveUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSaveUrl());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(final UrlModel todo) {
    // Success is marked only after the write returns. If it throws, endTransaction runs without
    // that mark and the transaction is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUrlModel.insert(todo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UrlModel todo) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUrlModel.handle(todo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UrlModel> getAll() {
    final String _sql = "SELECT * FROM urlmodel";
    // The query takes no arguments, and the pooled statement is handed back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSaveUrl = _cursor.getColumnIndexOrThrow("saveUrl");
      // The list is sized from the cursor's row count before it is filled.
      final List<UrlModel> _result = new ArrayList<UrlModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UrlModel _item;
        _item = new UrlModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSaveUrl;
        // A NULL saveUrl column comes back as null and is stored as null on the model.
        _tmpSaveUrl = _cursor.getString(_cursorIndexOfSaveUrl);
        _item.setSaveUrl(_tmpSaveUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
