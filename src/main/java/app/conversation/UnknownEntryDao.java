/*
 * Persists rows holding just an id and a parent entry id in the DatabaseUnknownEntry table,
 * matched by id for update and delete. Each insert or update runs in its own transaction on Room's
 * coroutine executor and reports a row id, an id list or a changed-row count through the
 * Continuation.
 */
package app.conversation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import entries.UnknownEntryEntity;
import kotlin.coroutines.Continuation;

public final class UnknownEntryDao extends UnknownEntryDaoBase {
  private final RoomDatabase database;

  /**
   * INSERT OR IGNORE leaves a conflicting stored row untouched and reports -1 for the skipped
   * insert.
   */
  private final EntityInsertionAdapter<UnknownEntryEntity> insertAdapter;

  /**
   * Only the id is bound, so deletion matches on id alone.
   */
  private final EntityDeletionOrUpdateAdapter<UnknownEntryEntity> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<UnknownEntryEntity> updateAdapter;

  public UnknownEntryDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<UnknownEntryEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, UnknownEntryEntity entity) {
        bindEntity(statement, entity);
      }

      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseUnknownEntry` (`id`,`parentEntryId`) VALUES (?,?)";
      }

      protected void bindEntity(SupportSQLiteStatement statement, UnknownEntryEntity entity) {
        // Both values go through bindString, which rejects null on Android, so neither may be
        // null.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getParentEntryId());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<UnknownEntryEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, UnknownEntryEntity value) {
        bindId(statement, value);
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `DatabaseUnknownEntry` WHERE `id` = ?";
      }

      protected void bindId(SupportSQLiteStatement statement, UnknownEntryEntity entity) {
        statement.bindString(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<UnknownEntryEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, UnknownEntryEntity entity) {
        bindEntity(statement, entity);
      }

      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `DatabaseUnknownEntry` SET `id` = ?,`parentEntryId` = ? WHERE `id` = ?";
      }

      protected void bindEntity(SupportSQLiteStatement statement, UnknownEntryEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getParentEntryId());
        // The third slot matches on the same id written at slot 1, so an update never moves a row
        // to a new key; a missing id changes 0 rows.
        statement.bindString(3, entity.getId());
      }
    };
  }

  @Override
  public Object insertAll(final List<?> entities,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          // Because elements are cast only at binding, a foreign type throws mid-list and the
          // transaction rolls back every row inserted so far; an empty list returns an empty id
          // list.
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
  public Object insert(final Object obj, final Continuation<? super Long> continuation) {
    // Non-UnknownEntryEntity input throws ClassCastException.
    return insertEntity((UnknownEntryEntity) obj, continuation);
  }

  @Override
  public Object update(final Object item,
      final Continuation<? super Integer> continuation) {
    // Same cast rule as insert.
    return updateEntity((UnknownEntryEntity) item, continuation);
  }

  /**
   * Inserts one entry in its own transaction, yielding its row id or -1 if ignored.
   */
  public Object insertEntity(final UnknownEntryEntity entity,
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
   * Yields the number of rows whose id matched; an ABORT conflict throws and nothing is committed.
   */
  public Object updateEntity(final UnknownEntryEntity entity,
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
