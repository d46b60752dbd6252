/*
 * Stores and reads phone_call_history rows, one per call, keyed by the call's date_time. The
 * constructor builds an insertion adapter, an update adapter and a shared delete statement, and
 * insert, update and deleteAll each wrap one of them in a transaction that commits only if
 * setTransactionSuccessful is reached. Booleans are stored as 1 or 0 and read back as
 * nonzero-is-true, and a null phone number becomes SQL NULL. Reads rebuild each call through a
 * five-argument constructor and then set was_active and end_date_time with setters.
 * getAllPhoneCalls wraps the same newest-first query in LiveData that reruns when the table
 * changes.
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
public final class PhoneCallHistoryDao_Impl implements PhoneCallHistoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<PhoneCallHistory> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<PhoneCallHistory> updateAdapter;

  // Compiled once and shared; deleteAll acquires it and must release it again.
  private final SharedSQLiteStatement deleteAllStatement;

  public PhoneCallHistoryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<PhoneCallHistory>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose date_time is already present replace the earlier
        // call.
        return "INSERT OR REPLACE INTO `phone_call_history` (`was_active`,`end_date_time`,`date_time`,`incoming`,`phone_number`,`contact_id`,`contact_type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneCallHistory value) {
        final int _tmp;
        // SQLite has no boolean type, so was_active is bound as 1 for true and 0 for false;
        // incoming below follows the same rule.
        _tmp = value.getWasActive() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getEndDateTime());
        stmt.bindLong(3, value.getDateTime());
        final int _tmp_1;
        _tmp_1 = value.getIncoming() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // A null phone number is bound as SQL NULL; contact_id and contact_type go through
        // bindLong with no null branch.
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNumber());
        }
        stmt.bindLong(6, value.getContactId());
        stmt.bindLong(7, value.getContactType());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PhoneCallHistory>(__db) {
      @Override
      public String createQuery() {
        // The WHERE value is bound from the same getter as the SET value for date_time. An update
        // therefore rewrites the other six columns of the call with that start time and never
        // changes its key. When no row matches, zero rows change and no error is raised.
        return "UPDATE OR ABORT `phone_call_history` SET `was_active` = ?,`end_date_time` = ?,`date_time` = ?,`incoming` = ?,`phone_number` = ?,`contact_id` = ?,`contact_type` = ? WHERE `date_time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneCallHistory value) {
        final int _tmp;
        _tmp = value.getWasActive() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getEndDateTime());
        stmt.bindLong(3, value.getDateTime());
        final int _tmp_1;
        _tmp_1 = value.getIncoming() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNumber());
        }
        stmt.bindLong(6, value.getContactId());
        stmt.bindLong(7, value.getContactType());
        // Binding 8 repeats binding 3; it is the key that locates the row.
        stmt.bindLong(8, value.getDateTime());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM phone_call_history";
        return _query;
      }
    };
  }

  @Override
  public void insert(PhoneCallHistory phoneCall) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The insert runs inside its own transaction; an exception skips setTransactionSuccessful,
      // so endTransaction rolls it back.
      insertionAdapter.insert(phoneCall);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(PhoneCallHistory phoneCall) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle runs the UPDATE for this call; whether a row matched is not reported, since update
      // returns void.
      updateAdapter.handle(phoneCall);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // Taken from the shared statement before the transaction and handed back in finally, after
    // endTransaction, even if the delete fails.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<PhoneCallHistory> getAllWords() {
    // Newest call first, the same order as getAllPhoneCalls.
    final String _sql = "SELECT * from phone_call_history ORDER BY date_time DESC";
    // Acquired with zero arguments and released in finally so the pooled query object can be
    // reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the table lacks a column rather than reading a wrong one.
      final int _cursorIndexOfWasActive = CursorUtil.getColumnIndexOrThrow(_cursor, "was_active");
      final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date_time");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfIncoming = CursorUtil.getColumnIndexOrThrow(_cursor, "incoming");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_type");
      final List<PhoneCallHistory> _result = new ArrayList<PhoneCallHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhoneCallHistory _item;
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final boolean _tmpIncoming;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIncoming);
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        _tmpIncoming = _tmp != 0;
        final String _tmpPhoneNumber;
        // getString yields null for a NULL phone_number, matching how insert stores a missing
        // number.
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final long _tmpContactId;
        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
        final int _tmpContactType;
        _tmpContactType = _cursor.getInt(_cursorIndexOfContactType);
        // Only date_time, incoming, phone_number, contact_id and contact_type pass through the
        // constructor. was_active and end_date_time are applied afterward with setters, so
        // whatever the constructor gives them is replaced by the stored values.
        _item = new PhoneCallHistory(_tmpDateTime,_tmpIncoming,_tmpPhoneNumber,_tmpContactId,_tmpContactType);
        final boolean _tmpWasActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWasActive);
        _tmpWasActive = _tmp_1 != 0;
        _item.setWasActive(_tmpWasActive);
        final long _tmpEndDateTime;
        _tmpEndDateTime = _cursor.getLong(_cursorIndexOfEndDateTime);
        _item.setEndDateTime(_tmpEndDateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PhoneCallHistory>> getAllPhoneCalls() {
    final String _sql = "SELECT * from phone_call_history ORDER BY date_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the query is not wrapped in a transaction; each change to
    // phone_call_history reruns call(), and the LiveData delivers the new newest-first list.
    return db.getInvalidationTracker().createLiveData(new String[]{"phone_call_history"}, false, new Callable<List<PhoneCallHistory>>() {
      @Override
      public List<PhoneCallHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfWasActive = CursorUtil.getColumnIndexOrThrow(_cursor, "was_active");
          final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date_time");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
          final int _cursorIndexOfIncoming = CursorUtil.getColumnIndexOrThrow(_cursor, "incoming");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_type");
          // An empty table gives an empty list rather than null.
          final List<PhoneCallHistory> _result = new ArrayList<PhoneCallHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneCallHistory _item;
            final long _tmpDateTime;
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            final boolean _tmpIncoming;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIncoming);
            _tmpIncoming = _tmp != 0;
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final long _tmpContactId;
            _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
            final int _tmpContactType;
            _tmpContactType = _cursor.getInt(_cursorIndexOfContactType);
            _item = new PhoneCallHistory(_tmpDateTime,_tmpIncoming,_tmpPhoneNumber,_tmpContactId,_tmpContactType);
            final boolean _tmpWasActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfWasActive);
            _tmpWasActive = _tmp_1 != 0;
            _item.setWasActive(_tmpWasActive);
            final long _tmpEndDateTime;
            _tmpEndDateTime = _cursor.getLong(_cursorIndexOfEndDateTime);
            _item.setEndDateTime(_tmpEndDateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the same query object serves every rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released when this Callable is finalized, since every rerun of call() needs the same
        // query object.
        _statement.release();
      }
    });
  }
}
