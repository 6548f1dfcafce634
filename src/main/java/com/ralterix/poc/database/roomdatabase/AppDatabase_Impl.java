/*
 * Implements the Room database with one table, UrlModel. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates, drops and checks that table and forwards lifecycle events to the
 * registered callbacks, then hands it to the configured SQLite helper factory. On each open
 * RoomOpenHelper compares the stored identity hash; when a check runs, onValidateSchema compares
 * the live table with the expected one and a mismatch stops the open. The invalidation tracker
 * watches UrlModel, and urlSavedDao lazily creates one DAO that every caller shares.
 */
package com.ralterix.poc.database.roomdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written in the shape room-compiler generates; Room.databaseBuilder loads it by name
 * (AppDatabase + "_Impl"). Schema version 1: one table, UrlModel.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Stored in room_master_table by RoomOpenHelper when the database is created and compared on
   * every open. It is the MD5 of the UrlModel CREATE statement below, so it must change with it.
   */
  private static final String IDENTITY_HASH = "9bbe502d043e016110a846dc3b854464";

  // volatile so the unlocked read in urlSavedDao sees a DAO that another thread has fully built.
  private volatile UrlSavedDao _urlSavedDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version RoomOpenHelper records and compares on later
    // opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper itself creates room_master_table and writes the identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UrlModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `saveUrl` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // A destructive migration drops the table and then notifies the callbacks; the table is
        // created again afterwards through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `UrlModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker initialised before the user callbacks run, so they can
        // already query through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's FTS sync triggers are removed before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUrlModel = new HashMap<String, TableInfo.Column>(2);
        // Column arguments: name, type, not-null, position in the primary key (1 means the first
        // key column), and no default. saveUrl is nullable and outside the key (0).
        _columnsUrlModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlModel.put("saveUrl", new TableInfo.Column("saveUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUrlModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUrlModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUrlModel = new TableInfo("UrlModel", _columnsUrlModel, _foreignKeysUrlModel, _indicesUrlModel);
        final TableInfo _existingUrlModel = TableInfo.read(_db, "UrlModel");
        // Any difference in column names, types, nullability or key position fails validation, and
        // the message lists both layouts.
        if (! _infoUrlModel.equals(_existingUrlModel)) {
          return new RoomOpenHelper.ValidationResult(false, "UrlModel(com.ralterix.poc.database.roomdatabase.UrlModel).\n"
                  + " Expected:\n" + _infoUrlModel + "\n"
                  + " Found:\n" + _existingUrlModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The shadow-table and view maps are empty because there are no FTS tables or views; only
    // UrlModel is observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UrlModel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UrlModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended, so the deletion is checkpointed out of the WAL.
      // VACUUM is skipped while an outer transaction is open because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UrlSavedDao urlSavedDao() {
    // The fast path takes no lock; the null test is repeated inside the lock so two racing threads
    // cannot build two DAOs.
    if (_urlSavedDao != null) {
      return _urlSavedDao;
    } else {
      synchronized(this) {
        if(_urlSavedDao == null) {
          _urlSavedDao = new UrlSavedDao_Impl(this);
        }
        return _urlSavedDao;
      }
    }
  }
}
