/*
 * Persists routing work results in the DatabaseRoutingWorkResult table as an id, a work type
 * stored by enum name and a parent entry id, matched by id for update and delete. Insert and
 * update share one binding order and run each call in its own transaction on Room's coroutine
 * executor, returning a row id, an id list or a changed-row count through the Continuation.
 */
package app.conversation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingWorkType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import entries.RoutingWorkResultEntity;
import kotlin.coroutines.Continuation;

public final class RoutingWorkDao extends RoutingDaoBase {
  private final RoomDatabase database;

  /**
   * OR IGNORE skips a conflicting row instead of overwriting it, reporting -1 for it.
   */
  private final EntityInsertionAdapter<RoutingWorkResultEntity> insertAdapter;

  /**
   * Deletes by id only.
   */
  private final EntityDeletionOrUpdateAdapter<RoutingWorkResultEntity> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<RoutingWorkResultEntity> updateAdapter;

  public RoutingWorkDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<RoutingWorkResultEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, RoutingWorkResultEntity entity) {
        bindEntity(statement, entity);
      }

      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseRoutingWorkResult` (`id`,`workType`,`parentEntryId`) VALUES (?,?,?)";
      }

      protected void bindEntity(SupportSQLiteStatement statement, RoutingWorkResultEntity entity) {
        // bindString rejects null on Android, so id, work type name and parent entry id must be
        // non-null.
        statement.bindString(1, entity.getId());
        statement.bindString(2, __RoutingWorkType_enumToString(entity.getWorkType()));
        statement.bindString(3, entity.getParentEntryId());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RoutingWorkResultEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, RoutingWorkResultEntity value) {
        bindId(statement, value);
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `DatabaseRoutingWorkResult` WHERE `id` = ?";
      }

      protected void bindId(SupportSQLiteStatement statement, RoutingWorkResultEntity entity) {
        statement.bindString(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<RoutingWorkResultEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, RoutingWorkResultEntity entity) {
        bindEntity(statement, entity);
      }

      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `DatabaseRoutingWorkResult` SET `id` = ?,`workType` = ?,`parentEntryId` = ? WHERE `id` = ?";
      }

      protected void bindEntity(SupportSQLiteStatement statement, RoutingWorkResultEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, __RoutingWorkType_enumToString(entity.getWorkType()));
        statement.bindString(3, entity.getParentEntryId());
        // Position 4 repeats the id for the WHERE clause, so the key stays the same and an unknown
        // id updates 0 rows.
        statement.bindString(4, entity.getId());
      }
    };
  }

  /**
   * Assigned, Accepted, Closed and Declined are stored as their names; null throws
   * NullPointerException at the switch and an unlisted constant throws IllegalArgumentException,
   * aborting the caller's write.
   */
  private String __RoutingWorkType_enumToString(final RoutingWorkType _value) {
    switch (_value) {
      case Assigned: return "Assigned";
      case Accepted: return "Accepted";
      case Closed: return "Closed";
      case Declined: return "Declined";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  @Override
  public Object insertAll(final List<?> entities,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          // Elements are checked only as they are bound; a wrong type throws partway, and without
          // setTransactionSuccessful the whole batch rolls back.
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
    // Any other type throws ClassCastException.
    return insertEntity((RoutingWorkResultEntity) obj, continuation);
  }

  @Override
  public Object update(final Object item,
      final Continuation<? super Integer> continuation) {
    return updateEntity((RoutingWorkResultEntity) item, continuation);
  }

  /**
   * Inserts one work result in its own transaction, yielding its row id or -1 if ignored.
   */
  public Object insertEntity(final RoutingWorkResultEntity entity,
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
   * Yields how many rows had the entity's id; an ABORT conflict throws and rolls back.
   */
  public Object updateEntity(final RoutingWorkResultEntity entity,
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
