/*
 * Stores and reads history_pack rows, each pairing a date_time key with a list of phone call
 * records that GithubTypeConverters turns into one string column. The constructor builds an
 * insertion adapter, an update adapter and a shared delete statement, and each write method runs
 * one of them inside its own transaction. Reads order rows by date_time descending and rebuild
 * each HistoryPack by converting the stored string back into a list. getAllHistoryPacks returns
 * LiveData that reruns its query whenever the history_pack table is invalidated, so writes made
 * here refresh its observers.
 */
package com.welvono.fsci.model.history;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryPackDao_Impl implements HistoryPackDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<HistoryPack> insertionAdapter;

  // One converter instance serves every bind and every read in this DAO, turning the list into the
  // stored string and back.
  private final GithubTypeConverters githubTypeConverters = new GithubTypeConverters();

  private final EntityDeletionOrUpdateAdapter<HistoryPack> updateAdapter;

  // The delete statement is compiled once and reused; acquire hands it out and release returns it,
  // so deleteAll must always pair the two.
  private final SharedSQLiteStatement deleteAllStatement;

  public HistoryPackDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<HistoryPack>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert with a date_time already present replace the existing pack.
        return "INSERT OR REPLACE INTO `history_pack` (`date_time`,`history`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryPack value) {
        stmt.bindLong(1, value.getDateTime());
        final String _tmp;
        // A null history, or a null converter result, is stored as SQL NULL rather than as a
        // string.
        if (value.getHistory() == null) {
          _tmp = null;
        } else {
          _tmp = githubTypeConverters.phoneCallHistoryListToString(value.getHistory());
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<HistoryPack>(__db) {
      @Override
      public String createQuery() {
        // The key appears twice: binding 1 sets date_time and binding 3 selects the row, and both
        // come from the same getter. An update can therefore change only history and never move a
        // pack to another date_time. OR ABORT rolls the statement back on a constraint failure.
        return "UPDATE OR ABORT `history_pack` SET `date_time` = ?,`history` = ? WHERE `date_time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryPack value) {
        stmt.bindLong(1, value.getDateTime());
        final String _tmp;
        if (value.getHistory() == null) {
          _tmp = null;
        } else {
          _tmp = githubTypeConverters.phoneCallHistoryListToString(value.getHistory());
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Same value as binding 1; a pack whose date_time is not stored matches no row and changes
        // nothing, without an error.
        stmt.bindLong(3, value.getDateTime());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM history_pack";
        return _query;
      }
    };
  }

  @Override
  public void insert(HistoryPack historyPack) {
    // Throws if a suspending transaction is active, because the write below is blocking.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(historyPack);
      // Without this mark, endTransaction in the finally block rolls the insert back, which is
      // exactly what happens when the adapter throws.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(HistoryPack historyPack) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle binds the pack and runs the UPDATE; the affected-row count is dropped because
      // update returns void.
      updateAdapter.handle(historyPack);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // Removes every row; on an empty table this still succeeds.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<HistoryPack> getAllWords() {
    // Newest first, the same order as getAllHistoryPacks.
    final String _sql = "SELECT * from history_pack ORDER BY date_time DESC";
    // The query takes zero arguments and is released in finally so the pooled query object can be
    // reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
      // Sized to the row count, so an empty table yields an empty list, not null.
      final List<HistoryPack> _result = new ArrayList<HistoryPack>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryPack _item;
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final List<PhoneCallHistory> _tmpHistory;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfHistory);
        // A NULL history column reaches the converter as null, and the list that comes back then
        // is whatever GithubTypeConverters returns for null.
        _tmpHistory = githubTypeConverters.stringToPhoneCallHistoryList(_tmp);
        _item = new HistoryPack(_tmpDateTime,_tmpHistory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<HistoryPack>> getAllHistoryPacks() {
    final String _sql = "SELECT * from history_pack ORDER BY date_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs the query outside a transaction. The tracker watches history_pack and
    // calls this Callable again after each change, handing the fresh list to observers.
    return db.getInvalidationTracker().createLiveData(new String[]{"history_pack"}, false, new Callable<List<HistoryPack>>() {
      @Override
      public List<HistoryPack> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
          final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
          final List<HistoryPack> _result = new ArrayList<HistoryPack>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryPack _item;
            final long _tmpDateTime;
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            final List<PhoneCallHistory> _tmpHistory;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfHistory);
            _tmpHistory = githubTypeConverters.stringToPhoneCallHistoryList(_tmp);
            _item = new HistoryPack(_tmpDateTime,_tmpHistory);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object lives as long as the LiveData, so it is released only when this
        // Callable is finalized, not after each run.
        _statement.release();
      }
    });
  }

  @Override
  public HistoryPack getLatestPack() {
    // LIMIT 1 on the descending order picks the pack with the largest date_time.
    final String _sql = "SELECT * from history_pack ORDER BY date_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
      final HistoryPack _result;
      if(_cursor.moveToFirst()) {
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final List<PhoneCallHistory> _tmpHistory;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfHistory);
        _tmpHistory = githubTypeConverters.stringToPhoneCallHistoryList(_tmp);
        _result = new HistoryPack(_tmpDateTime,_tmpHistory);
      } else {
        // On an empty table getLatestPack returns null, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
