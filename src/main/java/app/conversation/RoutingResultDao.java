/*
 * Persists routing results in the DatabaseRoutingResult table, matched by id for update and
 * delete. Each entity is flattened into eight columns: six strings, two of them enum names, plus
 * an optional estimated-wait-time object split into a nullable 0/1 flag and a nullable seconds
 * count. Insert and update share that flattening and run each call in its own transaction on
 * Room's coroutine executor, reporting a row id, an id list or a changed-row count through the
 * Continuation.
 */
package app.conversation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.RoutingType;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import entries.RoutingResultEntity;
import kotlin.coroutines.Continuation;

public final class RoutingResultDao extends RoutingDaoBase {
  private final RoomDatabase database;

  /**
   * OR IGNORE: a row that conflicts with a stored one is skipped rather than replaced, and its id
   * comes back as -1.
   */
  private final EntityInsertionAdapter<RoutingResultEntity> insertAdapter;

  /**
   * Binds only the id, so deletion ignores every other field of the entity.
   */
  private final EntityDeletionOrUpdateAdapter<RoutingResultEntity> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<RoutingResultEntity> updateAdapter;

  public RoutingResultDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<RoutingResultEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, RoutingResultEntity entity) {
        bindEntity(statement, entity);
      }

      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `DatabaseRoutingResult` (`id`,`recordId`,`failureType`,`routingType`,`failureReason`,`parentEntryId`,`isEWTRequested`,`estimatedWaitTimeInSeconds`) VALUES (?,?,?,?,?,?,?,?)";
      }

      protected void bindEntity(SupportSQLiteStatement statement, RoutingResultEntity entity) {
        // Columns 1 to 6 use bindString with no null check, so these getters must return non-null;
        // only columns 7 and 8 may be NULL.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getRecordId());
        // Both enums are stored by constant name through the private helpers below.
        statement.bindString(3, __RoutingFailureType_enumToString(entity.getFailureType()));
        statement.bindString(4, __RoutingType_enumToString(entity.getRoutingType()));
        statement.bindString(5, entity.getFailureReason());
        statement.bindString(6, entity.getParentEntryId());
        final EstimatedWaitTime _tmpEstimatedWaitTime = entity.getEstimatedWaitTime();
        // A missing wait-time object stores NULL in both column 7 and column 8.
        if ((_tmpEstimatedWaitTime != null)) {
          final Integer _tmp;
          // Tri-state Boolean: null stays NULL, true becomes 1, false 0; e.g. isEWTRequested=true
          // with 120 seconds binds 1 and 120.
          if (_tmpEstimatedWaitTime.isEWTRequested() == null) {
            _tmp = null;
          } else {
            _tmp = _tmpEstimatedWaitTime.isEWTRequested() ? 1 : 0;
          }
          if (_tmp == null) {
            statement.bindNull(7);
          } else {
            statement.bindLong(7, _tmp);
          }
          if (_tmpEstimatedWaitTime.getEstimatedWaitTimeInSeconds() == null) {
            statement.bindNull(8);
          } else {
            // The boxed seconds value is unboxed to a long only after the null check above.
            statement.bindLong(8, _tmpEstimatedWaitTime.getEstimatedWaitTimeInSeconds());
          }
        } else {
          statement.bindNull(7);
          statement.bindNull(8);
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RoutingResultEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, RoutingResultEntity value) {
        bindId(statement, value);
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `DatabaseRoutingResult` WHERE `id` = ?";
      }

      protected void bindId(SupportSQLiteStatement statement, RoutingResultEntity entity) {
        statement.bindString(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<RoutingResultEntity>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, RoutingResultEntity entity) {
        bindEntity(statement, entity);
      }

      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `DatabaseRoutingResult` SET `id` = ?,`recordId` = ?,`failureType` = ?,`routingType` = ?,`failureReason` = ?,`parentEntryId` = ?,`isEWTRequested` = ?,`estimatedWaitTimeInSeconds` = ? WHERE `id` = ?";
      }

      protected void bindEntity(SupportSQLiteStatement statement, RoutingResultEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getRecordId());
        statement.bindString(3, __RoutingFailureType_enumToString(entity.getFailureType()));
        statement.bindString(4, __RoutingType_enumToString(entity.getRoutingType()));
        statement.bindString(5, entity.getFailureReason());
        statement.bindString(6, entity.getParentEntryId());
        final EstimatedWaitTime _tmpEstimatedWaitTime = entity.getEstimatedWaitTime();
        if ((_tmpEstimatedWaitTime != null)) {
          final Integer _tmp;
          if (_tmpEstimatedWaitTime.isEWTRequested() == null) {
            _tmp = null;
          } else {
            _tmp = _tmpEstimatedWaitTime.isEWTRequested() ? 1 : 0;
          }
          if (_tmp == null) {
            statement.bindNull(7);
          } else {
            statement.bindLong(7, _tmp);
          }
          if (_tmpEstimatedWaitTime.getEstimatedWaitTimeInSeconds() == null) {
            statement.bindNull(8);
          } else {
            statement.bindLong(8, _tmpEstimatedWaitTime.getEstimatedWaitTimeInSeconds());
          }
        } else {
          statement.bindNull(7);
          statement.bindNull(8);
        }
        // The id is both written and matched with the same value, so the key never changes and an
        // entity whose id is not stored updates 0 rows.
        statement.bindString(9, entity.getId());
      }
    };
  }

  /**
   * A null argument fails at the switch with NullPointerException; a constant not listed reaches
   * default and throws IllegalArgumentException, which aborts the calling insert or update.
   */
  private String __RoutingFailureType_enumToString(final RoutingFailureType _value) {
    switch (_value) {
      case None: return "None";
      case Unknown: return "Unknown";
      case SubmissionError: return "SubmissionError";
      case RoutingError: return "RoutingError";
      case Cancelled: return "Cancelled";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Initial and Transfer are stored under their own names; any other value follows the same
   * failure rules as the failure-type mapping.
   */
  private String __RoutingType_enumToString(final RoutingType _value) {
    switch (_value) {
      case Initial: return "Initial";
      case Transfer: return "Transfer";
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
          // Elements are cast only when bound, so a wrong type throws mid-batch and the skipped
          // setTransactionSuccessful rolls back earlier inserts; an empty list yields no ids.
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
    // A non-RoutingResultEntity argument throws ClassCastException before any work is queued.
    return insertEntity((RoutingResultEntity) obj, continuation);
  }

  @Override
  public Object update(final Object item,
      final Continuation<? super Integer> continuation) {
    // Same cast rule as insert.
    return updateEntity((RoutingResultEntity) item, continuation);
  }

  /**
   * Stores one result in its own transaction and yields its row id, or -1 when the insert is
   * ignored.
   */
  public Object insertEntity(final RoutingResultEntity entity,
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
   * Yields the number of rows whose id matched; an ABORT conflict throws and rolls the transaction
   * back.
   */
  public Object updateEntity(final RoutingResultEntity entity,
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
