/*
 * Stores FormRecordReference rows in the DatabaseRecordResult table, keyed by parentEntryId,
 * through Room adapters the constructor creates over one RoomDatabase. The entity's completion
 * flag is stored as the integer isCreated, and its notes go into resultMessage, which may be NULL.
 * Insert, insertAll and update each run their adapter through CoroutinesRoom.execute inside a
 * begin, mark-successful and end transaction, so an exception leaves the table unchanged. Inserts
 * skip rows that break a constraint, and updates rewrite the row with the same parentEntryId.
 */
package conversation.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import entity.result.FormRecordReference;
import kotlin.coroutines.Continuation;

public final class RecordResultDao extends RecordResultDaoBase {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<FormRecordReference> __insertAdapterOfFormRecordReference;
   private final EntityDeletionOrUpdateAdapter<FormRecordReference> __deleteAdapterOfFormRecordReference;
   private final EntityDeletionOrUpdateAdapter<FormRecordReference> __updateAdapterOfFormRecordReference;

   public RecordResultDao(RoomDatabase database) {
      this.__db = database;
      this.__insertAdapterOfFormRecordReference = new EntityInsertionAdapter<FormRecordReference>(database) {
         @Override
         protected String createQuery() {
            // OR IGNORE skips a conflicting row, such as a repeated parentEntryId, and Room then
            // returns -1 for that row.
            return "INSERT OR IGNORE INTO `DatabaseRecordResult` (`parentEntryId`,`recordReferenceId`,`isCreated`,`resultMessage`) VALUES (?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormRecordReference e) {
            statement.bindString(1, e.getParentEntryId());
            statement.bindString(2, e.getRecordReferenceId());
            // The boolean is stored as 1 or 0, for example getComplete() true becomes isCreated =
            // 1, so readers must compare against integers.
            statement.bindLong(3, e.getComplete() ? 1 : 0);
            // Notes are optional and bound as SQL NULL when absent. parentEntryId and
            // recordReferenceId have no null branch and must be non-null.
            if (e.getNotes() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, e.getNotes());
            }

         }
      };
      this.__deleteAdapterOfFormRecordReference = new EntityDeletionOrUpdateAdapter<FormRecordReference>(database) {
         @Override
         protected String createQuery() {
            return "DELETE FROM `DatabaseRecordResult` WHERE `parentEntryId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormRecordReference e) {
            statement.bindString(1, e.getParentEntryId());
         }
      };
      this.__updateAdapterOfFormRecordReference = new EntityDeletionOrUpdateAdapter<FormRecordReference>(database) {
         @Override
         protected String createQuery() {
            // OR ABORT throws on a constraint failure, so the enclosing transaction is left
            // unmarked and rolls back.
            return "UPDATE OR ABORT `DatabaseRecordResult` SET `parentEntryId` = ?,`recordReferenceId` = ?,`isCreated` = ?,`resultMessage` = ? WHERE `parentEntryId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormRecordReference e) {
            statement.bindString(1, e.getParentEntryId());
            statement.bindString(2, e.getRecordReferenceId());
            statement.bindLong(3, e.getComplete() ? 1 : 0);
            if (e.getNotes() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, e.getNotes());
            }

            // The WHERE key repeats the parentEntryId bound at index 1, so an update rewrites the
            // matching row in place and never changes its key.
            statement.bindString(5, e.getParentEntryId());
         }
      };
   }

   // This DAO needs no type converters.
   public static List<Class<?>> getRequiredConverters() {
      // Immutable empty list; callers cannot add to it.
      return Collections.emptyList();
   }

   @Override
   public Object insertAll(final List entities, Continuation continuation) {
      // Runs in Room's transaction context. The Object result is either the id list or the
      // coroutine suspension marker.
      return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
         @Override
         public List<Long> call() {
            __db.beginTransaction();

            List<Long> ids;
            try {
               // Every element of the raw list must be a FormRecordReference. The ids follow input
               // order, and a failure on any row undoes the batch.
               ids = __insertAdapterOfFormRecordReference.insertAndReturnIdsList(entities);
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return ids;
         }
      }, continuation);
   }

   @Override
   public Object insert(final FormRecordReference obj, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
         @Override
         public Long call() {
            __db.beginTransaction();

            Long id;
            try {
               // Returns the new rowid, or -1 when OR IGNORE skipped the row. The commit happens
               // only if the insert returned normally.
               id = __insertAdapterOfFormRecordReference.insertAndReturnId(obj);
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return id;
         }
      }, continuation);
   }

   @Override
   public Object update(final FormRecordReference obj, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
         @Override
         public Integer call() {
            __db.beginTransaction();

            try {
               // Returns the number of rows changed, 0 when no row has this parentEntryId. The
               // finally block then commits because the success mark is set.
               int handled = __updateAdapterOfFormRecordReference.handle(obj);
               __db.setTransactionSuccessful();
               return handled;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }
}
