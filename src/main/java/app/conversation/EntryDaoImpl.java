/*
 * Maps entry records to the DatabaseEntries table through Room. Adapters for insert, delete and
 * update are built once over the shared RoomDatabase. Insert and update run in write transactions
 * under CoroutinesRoom.execute and finish through the caller's Continuation. The operation enum is
 * stored as text through operationName, which both the insert and update binders call.
 */
package app.conversation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation;

import entry.EntryRecord;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntryDaoImpl extends EntryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntryRecord> __insertionAdapterOfEntryRecord;

  private final EntityDeletionOrUpdateAdapter<EntryRecord> __deletionAdapterOfEntryRecord;

  private final EntityDeletionOrUpdateAdapter<EntryRecord> __updateAdapterOfEntryRecord;

  public EntryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntryRecord = new EntityInsertionAdapter<EntryRecord>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a unitId of 0 into NULL, so unitId 0 is stored as NULL while 7 is
        // stored as 7; OR IGNORE skips a row that breaks a table constraint.
        return "INSERT OR IGNORE INTO `DatabaseEntries` (`entryId`,`operation`,`displayName`,`unitId`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final EntryRecord entity) {
        statement.bindString(1, entity.getEntryId());
        // The operation must be non-null and one of the three listed constants, or operationName
        // throws before the row is written.
        final String _tmp = EntryDaoImpl.this.operationName(entity.getOperation());
        statement.bindString(2, _tmp);
        statement.bindString(3, entity.getDisplayName());
        // The primitive is bound as is; the nullif in the SQL, not this call, decides whether it
        // becomes NULL.
        statement.bindLong(4, entity.getUnitId());
      }
    };
    this.__deletionAdapterOfEntryRecord = new EntityDeletionOrUpdateAdapter<EntryRecord>(__db) {
      @Override
      protected String createQuery() {
        // Deletion matches rows by unitId only.
        return "DELETE FROM `DatabaseEntries` WHERE `unitId` = ?";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final EntryRecord entity) {
        statement.bindLong(1, entity.getUnitId());
      }
    };
    this.__updateAdapterOfEntryRecord = new EntityDeletionOrUpdateAdapter<EntryRecord>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `DatabaseEntries` SET `entryId` = ?,`operation` = ?,`displayName` = ?,`unitId` = ? WHERE `unitId` = ?";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final EntryRecord entity) {
        statement.bindString(1, entity.getEntryId());
        final String _tmp = EntryDaoImpl.this.operationName(entity.getOperation());
        statement.bindString(2, _tmp);
        statement.bindString(3, entity.getDisplayName());
        // unitId fills both the SET value and the WHERE key without nullif, so the row is found by
        // its exact stored unitId and the key never changes.
        statement.bindLong(4, entity.getUnitId());
        statement.bindLong(5, entity.getUnitId());
      }
    };
  }

  public static List getRequiredTypes() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final EntryRecord record, final Continuation<? super Long> continuation) {
    // Routes through insertOne so both entry points share the same transaction handling.
    return insertOne(record, continuation);
  }

  @Override
  public Object insertAll(final List<? extends EntryRecord> entries,
      final Continuation<? super List<Long>> continuation) {
    // All entries go in one transaction; an exception before setTransactionSuccessful makes
    // endTransaction roll the whole batch back.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfEntryRecord.insertAndReturnIdsList(entries);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final EntryRecord record, final Continuation<? super Integer> continuation) {
    return updateOne(record, continuation);
  }

  public Object insertOne(final EntryRecord record, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfEntryRecord.insertAndReturnId(record);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  public Object updateOne(final EntryRecord record, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        int _total = 0;
        __db.beginTransaction();
        try {
          // handle gives the count of rows changed, which is 0 when no row has this unitId.
          _total +=__updateAdapterOfEntryRecord.handle(record);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the constant's own name as the stored text; the default branch rejects any constant
  // not listed, and a null argument fails at the switch with a NullPointerException.
  private String operationName(final ParticipantChangedOperation value) {
    switch (value) {
      case Unknown:{
        return "Unknown";
      }
      case Add:{
        return "Add";
      }
      case Remove:{
        return "Remove";
      }
      default:{
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
      }
    }
  }
}
