package com.welvono.fsci.model.history;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room-style database for the two history tables the DAO implementations read and write:
 * history_pack (one row per call record, its calls as one JSON string) and phone_call_history.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FSCIDatabase_Impl extends FSCIDatabase {
  // Volatile so that the unlocked first check in historyPackDao() sees a fully built DAO.
  private volatile HistoryPackDao _historyPackDao;

  private volatile PhoneCallHistoryDao _phoneCallHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 and no migrations. The hash given to the helper must match the one written
    // into room_master_table, or the file is refused on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // date_time is the only key, so two packs with the same date_time cannot both be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history_pack` (`date_time` INTEGER NOT NULL, `history` TEXT, PRIMARY KEY(`date_time`))");
        // Also keyed on date_time alone: two calls that start at the same instant collide.
        // phone_number is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `phone_call_history` (`was_active` INTEGER NOT NULL, `end_date_time` INTEGER NOT NULL, `date_time` INTEGER NOT NULL, `incoming` INTEGER NOT NULL, `phone_number` TEXT, `contact_id` INTEGER NOT NULL, `contact_type` INTEGER NOT NULL, PRIMARY KEY(`date_time`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // There is only ever one master row, id 42; it is replaced with this schema's hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6526a504ee3f5f2eedb341736262e302')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration; the callbacks are told after both tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `history_pack`");
        _db.execSQL("DROP TABLE IF EXISTS `phone_call_history`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Public since Room 2.5; Room 2.2-2.4 generated these as protected.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the tracker and the callbacks run, so both can use the open database.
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
        // Runs before any migration step; it removes only FTS sync triggers, and these tables
        // declare none.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // An opened file whose tables differ from these columns is reported invalid, not read.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 2 matches the column count. In Column, the fourth argument is the key position:
        // 1 for the only key column, 0 for the others. notNull must agree with NOT NULL in the
        // CREATE statements.
        final HashMap<String, TableInfo.Column> _columnsHistoryPack = new HashMap<String, TableInfo.Column>(2);
        _columnsHistoryPack.put("date_time", new TableInfo.Column("date_time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryPack.put("history", new TableInfo.Column("history", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryPack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryPack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryPack = new TableInfo("history_pack", _columnsHistoryPack, _foreignKeysHistoryPack, _indicesHistoryPack);
        final TableInfo _existingHistoryPack = TableInfo.read(_db, "history_pack");
        // Columns, foreign keys and indices are all compared. A change to either CREATE statement
        // needs the same change here, or every open fails validation.
        if (! _infoHistoryPack.equals(_existingHistoryPack)) {
          return new RoomOpenHelper.ValidationResult(false, "history_pack(com.welvono.fsci.model.history.HistoryPack).\n"
                  + " Expected:\n" + _infoHistoryPack + "\n"
                  + " Found:\n" + _existingHistoryPack);
        }
        // Seven columns, with date_time alone at key position 1.
        final HashMap<String, TableInfo.Column> _columnsPhoneCallHistory = new HashMap<String, TableInfo.Column>(7);
        _columnsPhoneCallHistory.put("was_active", new TableInfo.Column("was_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneCallHistory.put("end_date_time", new TableInfo.Column("end_date_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneCallHistory.put("date_time", new TableInfo.Column("date_time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneCallHistory.put("incoming", new TableInfo.Column("incoming", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneCallHistory.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneCallHistory.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneCallHistory.put("contact_type", new TableInfo.Column("contact_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneCallHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoneCallHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoneCallHistory = new TableInfo("phone_call_history", _columnsPhoneCallHistory, _foreignKeysPhoneCallHistory, _indicesPhoneCallHistory);
        final TableInfo _existingPhoneCallHistory = TableInfo.read(_db, "phone_call_history");
        if (! _infoPhoneCallHistory.equals(_existingPhoneCallHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "phone_call_history(com.welvono.fsci.model.history.PhoneCallHistory).\n"
                  + " Expected:\n" + _infoPhoneCallHistory + "\n"
                  + " Found:\n" + _existingPhoneCallHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6526a504ee3f5f2eedb341736262e302");
    // With a null name the helper opens an in-memory database and not a file.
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
    // Observers of either table are told after writes to it. There are no views or FTS shadow
    // tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history_pack","phone_call_history");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `history_pack`");
      _db.execSQL("DELETE FROM `phone_call_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint comes after the transaction ends, so the WAL is folded into the main file.
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The DAOs make their own GithubTypeConverters, so none has to be provided to the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HistoryPackDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PhoneCallHistoryDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist for version 1.
    return Arrays.asList();
  }

  @Override
  public HistoryPackDao historyPackDao() {
    // Double-checked locking: one DAO per database, and the lock is taken only while none exists
    // yet.
    if (_historyPackDao != null) {
      return _historyPackDao;
    } else {
      synchronized(this) {
        if(_historyPackDao == null) {
          _historyPackDao = new HistoryPackDao_Impl(this);
        }
        return _historyPackDao;
      }
    }
  }

  @Override
  public PhoneCallHistoryDao phoneCallHistoryDao() {
    // Same double-checked locking as historyPackDao().
    if (_phoneCallHistoryDao != null) {
      return _phoneCallHistoryDao;
    } else {
      synchronized(this) {
        if(_phoneCallHistoryDao == null) {
          _phoneCallHistoryDao = new PhoneCallHistoryDao_Impl(this);
        }
        return _phoneCallHistoryDao;
      }
    }
  }
}
