/*
 * Stores and reads authorization tokens in the DatabaseAuthorizationToken table through Room, each
 * row holding a jwt, a refresh token, a last event id and an isAuthenticated flag kept as 1 or 0.
 * Every update and delete here locates rows by that flag rather than by a separate key. The
 * constructor builds the SQL adapters once. Each write then runs one adapter inside its own
 * transaction on Room's coroutine executor, while findAuthenticated runs a pooled, cancellable
 * read outside a transaction. Every public operation returns its result or the suspension marker
 * and delivers the value through the given Continuation.
 */
package app.conversation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import auth.AuthorizationTokenEntity;
import conversation.update.AuthorizationLastEventIdUpdate;
import kotlin.coroutines.Continuation;

public final class AuthorizationTokenDao extends AuthorizationDaoBase {
  private final RoomDatabase database;

  /**
   * Uses INSERT OR IGNORE, so a row that conflicts with a stored one is skipped instead of
   * replacing it or raising an error; Android reports such a skipped insert as row id -1.
   */
  private final EntityInsertionAdapter<AuthorizationTokenEntity> insertAdapter;

  /**
   * Matches on isAuthenticated alone, so deleting an entity removes every row that shares its
   * flag, whatever its token strings.
   */
  private final EntityDeletionOrUpdateAdapter<AuthorizationTokenEntity> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<AuthorizationTokenEntity> updateAdapter;

  /**
   * Writes only the flag and lastEventId, leaving the stored jwt and refreshToken as they are.
   */
  private final EntityDeletionOrUpdateAdapter<AuthorizationLastEventIdUpdate> updateLastEventIdAdapter;

  /**
   * Compiled once and reused; it deletes every authenticated row and leaves unauthenticated rows.
   */
  private final SharedSQLiteStatement deleteAuthenticatedStatement;

  public AuthorizationTokenDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<AuthorizationTokenEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, AuthorizationTokenEntity entity) {
        bindEntity(statement, entity);
      }

      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseAuthorizationToken` (`jwt`,`refreshToken`,`lastEventId`,`isAuthenticated`) VALUES (?,?,?,?)";
      }

      protected void bindEntity(SupportSQLiteStatement statement, AuthorizationTokenEntity entity) {
        // bindString rejects null on Android, so jwt, refresh token and last event id must be
        // non-null whenever a token is inserted or updated.
        statement.bindString(1, entity.getJwt());
        statement.bindString(2, entity.getRefreshToken());
        statement.bindString(3, entity.getLastEventId());
        // The flag is stored as 1 for true and 0 for false; findAuthenticated reads any nonzero
        // value back as true.
        statement.bindLong(4, entity.isAuthenticated() ? 1 : 0);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<AuthorizationTokenEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, AuthorizationTokenEntity value) {
        bindId(statement, value);
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `DatabaseAuthorizationToken` WHERE `isAuthenticated` = ?";
      }

      protected void bindId(SupportSQLiteStatement statement, AuthorizationTokenEntity entity) {
        statement.bindLong(1, entity.isAuthenticated() ? 1 : 0);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AuthorizationTokenEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, AuthorizationTokenEntity entity) {
        bindEntity(statement, entity);
      }

      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `DatabaseAuthorizationToken` SET `jwt` = ?,`refreshToken` = ?,`lastEventId` = ?,`isAuthenticated` = ? WHERE `isAuthenticated` = ?";
      }

      protected void bindEntity(SupportSQLiteStatement statement, AuthorizationTokenEntity entity) {
        statement.bindString(1, entity.getJwt());
        statement.bindString(2, entity.getRefreshToken());
        statement.bindString(3, entity.getLastEventId());
        statement.bindLong(4, entity.isAuthenticated() ? 1 : 0);
        // The WHERE slot repeats the flag bound at position 4, so an update rewrites the row(s)
        // already holding that flag and never flips it; e.g. an entity with isAuthenticated=true
        // binds 1 and 1 and replaces the authenticated token's strings.
        statement.bindLong(5, entity.isAuthenticated() ? 1 : 0);
      }
    };
    this.updateLastEventIdAdapter = new EntityDeletionOrUpdateAdapter<AuthorizationLastEventIdUpdate>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, AuthorizationLastEventIdUpdate value) {
        bindUpdate(statement, value);
      }

      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `DatabaseAuthorizationToken` SET `isAuthenticated` = ?,`lastEventId` = ? WHERE `isAuthenticated` = ?";
      }

      protected void bindUpdate(SupportSQLiteStatement statement,
          AuthorizationLastEventIdUpdate entity) {
        statement.bindLong(1, entity.isAuthenticated() ? 1 : 0);
        statement.bindString(2, entity.getLastEventId());
        // The flag fills both SET and WHERE, so only lastEventId actually changes, and only on
        // rows already carrying that flag; when none match, 0 rows are affected.
        statement.bindLong(3, entity.isAuthenticated() ? 1 : 0);
      }
    };
    this.deleteAuthenticatedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DatabaseAuthorizationToken WHERE isAuthenticated=1";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<?> entities,
      final Continuation<? super List<Long>> continuation) {
    // Passing true runs the callable on Room's transaction executor; the begin,
    // setTransactionSuccessful and end calls below decide whether it commits or rolls back.
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          // The raw List cast defers type checks to binding, so a non-token element throws partway
          // through, setTransactionSuccessful is skipped and endTransaction rolls back the rows
          // already inserted; an empty list yields an empty id list.
          final List<Long> _result = insertAdapter.insertAndReturnIdsList((List) entities);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Object obj,
      final Continuation<? super Long> continuation) {
    // Any other type fails with ClassCastException before the database is touched.
    return insertEntity((AuthorizationTokenEntity) obj, continuation);
  }

  @Override
  public Object update(final Object item,
      final Continuation<? super Integer> continuation) {
    return updateEntity((AuthorizationTokenEntity) item, continuation);
  }

  @Override
  public Object findAuthenticated(final boolean isAuthenticated,
      final Continuation<? super AuthorizationTokenEntity> $completion) {
    final String _sql = "SELECT * FROM DatabaseAuthorizationToken WHERE isAuthenticated=? LIMIT 1";
    // Borrowed from Room's query pool with one argument slot; the finally block releases it after
    // the cursor closes, on success or failure.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isAuthenticated ? 1 : 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read without a transaction; the cancellation signal lets a cancelled
    // coroutine stop the running query.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<AuthorizationTokenEntity>() {
      @Override
      public AuthorizationTokenEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each index is looked up by column name and throws if the column is absent, so a schema
          // mismatch fails instead of reading the wrong field.
          final int _cursorIndexOfJwt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "jwt");
          final int _cursorIndexOfRefreshToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
          final int _cursorIndexOfLastEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventId");
          final int _cursorIndexOfIsAuthenticated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isAuthenticated");
          final AuthorizationTokenEntity _result;
          // LIMIT 1 and moveToFirst read at most the first matching row; with no match the method
          // yields null.
          if (_cursor.moveToFirst()) {
            final String _tmpJwt;
            _tmpJwt = _cursor.getString(_cursorIndexOfJwt);
            final String _tmpRefreshToken;
            _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
            final String _tmpLastEventId;
            _tmpLastEventId = _cursor.getString(_cursorIndexOfLastEventId);
            final boolean _tmpIsAuthenticated;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAuthenticated);
            _tmpIsAuthenticated = _tmp != 0;
            _result = new AuthorizationTokenEntity(_tmpJwt,_tmpRefreshToken,_tmpLastEventId,_tmpIsAuthenticated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateLastEventId(final AuthorizationLastEventIdUpdate lastEventIdUpdate,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          // Yields the changed-row count; an ABORT conflict throws, skips setTransactionSuccessful
          // and so rolls the transaction back.
          final int _result = updateLastEventIdAdapter.handle(lastEventIdUpdate);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Inserts one token in its own transaction and yields its row id, or -1 when the insert is
   * ignored.
   */
  public Object insertEntity(final AuthorizationTokenEntity entity,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          final Long _result = insertAdapter.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Yields how many rows matched the entity's own flag and were rewritten; 0 means no stored row
   * had that flag.
   */
  public Object updateEntity(final AuthorizationTokenEntity entity,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          final int _result = updateAdapter.handle(entity);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns the immutable shared empty list from Collections.
   */
  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }
}
