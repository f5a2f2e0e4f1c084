/*
 * Stores and reads the device push registration in the DatabaseNotificationToken table. The
 * generic adapters insert, update or delete by the id column, while the three shared statements
 * and getToken act only on the row whose id is 1. In practice the registration behaves as one
 * record: insert it with id 1, change its status or capabilitiesVersion in place, and read it back
 * with getToken. Each method runs through CoroutinesRoom.execute, with each write in a
 * transaction, and the registration status is stored as its enum name and parsed back on read.
 */
package app.conversation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.entity.DeviceRegistrationInput;
import app.notification.RegistrationStatus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class NotificationTokenDaoImpl extends NotificationTokenDao {
  /**
   * Database that all adapters, shared statements and queries here are bound to.
   */
  private final RoomDatabase database;

  /**
   * INSERT OR IGNORE: inserting a token whose id is already stored keeps the old row and reports
   * -1 instead of a new rowid.
   */
  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Each of the three shared statements targets the row with id 1 only, as written into its SQL.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement updateStatusStatement;

  private final SharedSQLiteStatement updateCapabilitiesStatement;

  public NotificationTokenDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DeviceRegistrationInput>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseNotificationToken` (`deviceId`,`deviceToken`,`appVersion`,`status`,`capabilitiesVersion`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @NonNull final DeviceRegistrationInput value) {
        statement.bindString(1, value.getDeviceId());
        statement.bindString(2, value.getDeviceToken());
        // appVersion is the only value in this bind that is checked for null; a null value is
        // stored as SQL NULL and read back as null by getToken.
        if (value.getAppVersion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAppVersion());
        }
        // The status is stored as the text Registered or Unregistered and parsed back by
        // stringToRegistrationStatus.
        statement.bindString(4, registrationStatusToString(value.getStatus()));
        statement.bindString(5, value.getCapabilitiesVersion());
        statement.bindLong(6, value.getId());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DeviceRegistrationInput>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletes by id alone, whatever the other fields of the passed token are.
        return "DELETE FROM `DatabaseNotificationToken` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @NonNull final DeviceRegistrationInput value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DeviceRegistrationInput>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // id is set to the same value it is matched on (parameters 6 and 7 both come from
        // value.getId()), so an update never moves the row to another key.
        return "UPDATE OR ABORT `DatabaseNotificationToken` SET `deviceId` = ?,`deviceToken` = ?,`appVersion` = ?,`status` = ?,`capabilitiesVersion` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @NonNull final DeviceRegistrationInput value) {
        statement.bindString(1, value.getDeviceId());
        statement.bindString(2, value.getDeviceToken());
        if (value.getAppVersion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAppVersion());
        }
        statement.bindString(4, registrationStatusToString(value.getStatus()));
        statement.bindString(5, value.getCapabilitiesVersion());
        statement.bindLong(6, value.getId());
        statement.bindLong(7, value.getId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes only the row with id 1; rows with any other id are left in place.
        final String _query = "DELETE FROM DatabaseNotificationToken WHERE id=1";
        return _query;
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes only the status column of the id 1 row; the other columns keep their stored
        // values.
        final String _query = "UPDATE DatabaseNotificationToken SET status=? WHERE id=1";
        return _query;
      }
    };
    this.updateCapabilitiesStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes only the capabilitiesVersion column of the id 1 row.
        final String _query = "UPDATE DatabaseNotificationToken SET capabilitiesVersion=? WHERE id=1";
        return _query;
      }
    };
  }

  @Override
  public Object insertAndReturnIdsList(@NonNull final List<? extends DeviceRegistrationInput> tokens,
      @NonNull final Continuation<? super List<Long>> arg1) {
    // All tokens are inserted in one transaction, so an exception rolls back the rows already
    // written; the returned list holds one rowid per token in input order, with -1 for each token
    // skipped because its id was already stored.
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          final List<Long> _result = insertionAdapter.insertAndReturnIdsList(tokens);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object update(@NonNull final DeviceRegistrationInput token,
      @NonNull final Continuation<? super Integer> arg1) {
    // Delegates to updateToken, which matches by the token's own id.
    return updateToken(token, arg1);
  }

  @Override
  public Object insert(@NonNull final DeviceRegistrationInput token,
      @NonNull final Continuation<? super Long> arg1) {
    // Delegates to insertToken, which returns the new rowid or -1.
    return insertToken(token, arg1);
  }

  /**
   * Writes the two statuses as their constant names; any other constant throws
   * IllegalArgumentException and aborts the write.
   */
  private String registrationStatusToString(final RegistrationStatus _value) {
    switch (_value) {
      case Unregistered:
      return "Unregistered";
      case Registered:
      return "Registered";
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of registrationStatusToString; stored text other than the two names throws
   * IllegalArgumentException, so getToken fails instead of returning a record with no status.
   */
  private RegistrationStatus stringToRegistrationStatus(final String _value) {
    switch (_value) {
      case "Unregistered":
      return RegistrationStatus.Unregistered;
      case "Registered":
      return RegistrationStatus.Registered;
      default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  @Override
  public Object getToken(@NonNull final Continuation<? super DeviceRegistrationInput> arg0) {
    // Reads only the id 1 row; with LIMIT 1 and a single moveToFirst, at most one record is built,
    // and an absent row makes the result null.
    final String _sql = "SELECT * FROM DatabaseNotificationToken WHERE id=1 LIMIT 1";
    // Zero bind arguments, because the id is written into the SQL text itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets Room cancel the query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // false marks this as a read, so it is not wrapped in a transaction the way the writes are.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<DeviceRegistrationInput>() {
      @Override
      @Nullable
      public DeviceRegistrationInput call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are looked up by name before any row is read; a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfDeviceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfDeviceToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceToken");
          final int _cursorIndexOfAppVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCapabilitiesVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "capabilitiesVersion");
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final DeviceRegistrationInput _result;
          if(_cursor.moveToFirst()) {
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpDeviceToken;
            _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final RegistrationStatus _tmpStatus;
            // The stored text goes back through stringToRegistrationStatus, so the text Registered
            // becomes RegistrationStatus.Registered.
            _tmpStatus = stringToRegistrationStatus(_cursor.getString(_cursorIndexOfStatus));
            final String _tmpCapabilitiesVersion;
            _tmpCapabilitiesVersion = _cursor.getString(_cursorIndexOfCapabilitiesVersion);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result = new DeviceRegistrationInput(_tmpDeviceId,_tmpDeviceToken,_tmpAppVersion,_tmpStatus,_tmpCapabilitiesVersion,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the pooled query object are both released on every path, including the
          // empty result and exceptions.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  @Override
  public Object updateCapabilitiesVersion(@NonNull final String capabilitiesVersion,
      @NonNull final Continuation<? super Integer> arg1) {
    // Returns the changed-row count: 1 when the id 1 row exists and 0 when no registration is
    // stored, in which case nothing is created.
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateCapabilitiesStatement.acquire();
        _stmt.bindString(1, capabilitiesVersion);
        try {
          database.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          updateCapabilitiesStatement.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * Single-row insert in its own transaction, returning the new rowid or -1 when the id is already
   * taken.
   */
  public Object insertToken(@NonNull final DeviceRegistrationInput token,
      @NonNull final Continuation<? super Long> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          final Long _result = insertionAdapter.insertAndReturnId(token);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Matches on the token's own id and rewrites every column, so unlike updateStatus it can change
   * a row other than id 1.
   */
  public Object updateToken(@NonNull final DeviceRegistrationInput token,
      @NonNull final Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          final Integer _total = updateAdapter.handle(token);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object updateStatus(@NonNull final RegistrationStatus registrationStatus,
      @NonNull final Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
        // The status is bound as its constant name, for example Unregistered is stored as the text
        // Unregistered.
        _stmt.bindString(1, registrationStatusToString(registrationStatus));
        try {
          database.beginTransaction();
          try {
            // Count of rows changed: 1 when a registration with id 1 is stored, 0 otherwise.
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          updateStatusStatement.release(_stmt);
        }
      }
    }, arg1);
  }

  // This DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
