/*
 * Stores and reads deployment records in the DatabaseDeployment table through Room. The
 * constructor builds three statement adapters over the one shared RoomDatabase. The insert and
 * update methods run those adapters inside a write transaction handed to CoroutinesRoom.execute,
 * which completes the given Continuation. Reads build a cursor query instead and map each row back
 * into a new DeploymentRecord.
 */
package app.conversation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import deployment.DeploymentRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class DeploymentDaoImpl extends DeploymentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeploymentRecord> __insertionAdapterOfDeploymentRecord;

  private final EntityDeletionOrUpdateAdapter<DeploymentRecord> __deletionAdapterOfDeploymentRecord;

  private final EntityDeletionOrUpdateAdapter<DeploymentRecord> __updateAdapterOfDeploymentRecord;

  public DeploymentDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeploymentRecord = new EntityInsertionAdapter<DeploymentRecord>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE makes a row that breaks a table constraint be skipped rather than raise an
        // error.
        return "INSERT OR IGNORE INTO `DatabaseDeployment` (`developerName`,`organizationId`) VALUES (?,?)";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
          final DeploymentRecord entity) {
        // Both values go through bindString with no null check, so each record needs a non-null
        // developerName and organizationId.
        statement.bindString(1, entity.getDeveloperName());
        statement.bindString(2, entity.getOrganizationId());
      }
    };
    this.__deletionAdapterOfDeploymentRecord = new EntityDeletionOrUpdateAdapter<DeploymentRecord>(__db) {
      @Override
      protected String createQuery() {
        // Deletion matches rows by developerName alone.
        return "DELETE FROM `DatabaseDeployment` WHERE `developerName` = ?";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
          final DeploymentRecord entity) {
        statement.bindString(1, entity.getDeveloperName());
      }
    };
    this.__updateAdapterOfDeploymentRecord = new EntityDeletionOrUpdateAdapter<DeploymentRecord>(__db) {
      @Override
      protected String createQuery() {
        // developerName is bound twice, as the new value and as the WHERE key, so an update only
        // rewrites organizationId of the row with that developerName; OR ABORT fails the statement
        // on a constraint violation.
        return "UPDATE OR ABORT `DatabaseDeployment` SET `developerName` = ?,`organizationId` = ? WHERE `developerName` = ?";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
          final DeploymentRecord entity) {
        statement.bindString(1, entity.getDeveloperName());
        statement.bindString(2, entity.getOrganizationId());
        statement.bindString(3, entity.getDeveloperName());
      }
    };
  }

  /**
   * Empty, since both columns are bound as plain strings and need no type conversion.
   */
  public static List getRequiredTypes() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final DeploymentRecord record,
      final Continuation<? super Long> continuation) {
    // Delegates to insertOne so the override and the direct call share one transaction path.
    return insertOne(record, continuation);
  }

  @Override
  public Object insertAll(final List<? extends DeploymentRecord> records,
      final Continuation<? super List<Long>> continuation) {
    // All records go in one transaction: if any bind throws, setTransactionSuccessful is never
    // reached and endTransaction rolls the whole batch back.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        __db.beginTransaction();
        try {
          // One row id per record in input order; an empty input list gives an empty result.
          final List<Long> _result = __insertionAdapterOfDeploymentRecord.insertAndReturnIdsList(records);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final DeploymentRecord record,
      final Continuation<? super Integer> continuation) {
    return updateOne(record, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<DeploymentRecord>> continuation) {
    final String _sql = "SELECT * FROM DatabaseDeployment";
    // Zero bind arguments because the query has no placeholders; the pooled statement must be
    // released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine also cancel the running query.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DeploymentRecord>>() {
      @Override
      public List<DeploymentRecord> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop; a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfDeveloperName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "developerName");
          final int _cursorIndexOfOrganizationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
          // Sized from the cursor count, so an empty table yields an empty list, never null.
          final List<DeploymentRecord> _result = new ArrayList<DeploymentRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpDeveloperName;
            _tmpDeveloperName = _cursor.getString(_cursorIndexOfDeveloperName);
            final String _tmpOrganizationId;
            _tmpOrganizationId = _cursor.getString(_cursorIndexOfOrganizationId);
            _result.add(new DeploymentRecord(_tmpDeveloperName, _tmpOrganizationId));
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement in finally keeps both from leaking even
          // when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  public Object insertOne(final DeploymentRecord record,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          // A row skipped by OR IGNORE still lets the transaction finish normally.
          final Long _result = __insertionAdapterOfDeploymentRecord.insertAndReturnId(record);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  public Object updateOne(final DeploymentRecord record,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        // handle returns how many rows the UPDATE changed, so a record whose developerName matches
        // no row yields 0 rather than an error.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__updateAdapterOfDeploymentRecord.handle(record);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
