/*
 * Stores FormResultInfo rows in the DatabaseFormResponse table, keyed by parentEntryId, through
 * three Room adapters built in the constructor. Before binding, the entity's result type is turned
 * into its constant name by resultTypeToString, and its data goes into the formTitle column.
 * Insert, insertAll and update each run through CoroutinesRoom.execute inside a begin,
 * mark-successful and end transaction sequence, so any exception, including a failed enum
 * conversion, leaves the table unchanged. Inserts skip rows that break a constraint, and updates
 * rewrite the row that matches parentEntryId.
 */
package conversation.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import entity.result.FormResultInfo;
import kotlin.coroutines.Continuation;

public final class FormResponseDao extends FormResponseDaoBase {
   /**
    * Shared by the adapters and by each write's transaction calls.
    */
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<FormResultInfo> __insertAdapterOfFormResultInfo;
   private final EntityDeletionOrUpdateAdapter<FormResultInfo> __deleteAdapterOfFormResultInfo;
   private final EntityDeletionOrUpdateAdapter<FormResultInfo> __updateAdapterOfFormResultInfo;

   public FormResponseDao(RoomDatabase database) {
      this.__db = database;
      this.__insertAdapterOfFormResultInfo = new EntityInsertionAdapter<FormResultInfo>(database) {
         @Override
         protected String createQuery() {
            // OR IGNORE skips a conflicting row, for example a second row with the same
            // parentEntryId, and Room then returns -1 for it.
            return "INSERT OR IGNORE INTO `DatabaseFormResponse` (`parentEntryId`,`resultType`,`formTitle`) VALUES (?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormResultInfo e) {
            statement.bindString(1, e.getParentEntryId());
            // The enum is stored as text, for example FormErrorResult becomes "FormErrorResult",
            // so renaming a constant changes what later rows hold.
            statement.bindString(2, FormResponseDao.this.resultTypeToString(e.getResultType()));
            // getData is the only nullable field here, and it is bound as SQL NULL into the
            // formTitle column rather than passed to bindString.
            if (e.getData() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, e.getData());
            }

         }
      };
      this.__deleteAdapterOfFormResultInfo = new EntityDeletionOrUpdateAdapter<FormResultInfo>(database) {
         @Override
         protected String createQuery() {
            return "DELETE FROM `DatabaseFormResponse` WHERE `parentEntryId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormResultInfo e) {
            statement.bindString(1, e.getParentEntryId());
         }
      };
      this.__updateAdapterOfFormResultInfo = new EntityDeletionOrUpdateAdapter<FormResultInfo>(database) {
         @Override
         protected String createQuery() {
            // The WHERE key reuses parentEntryId; OR ABORT makes a constraint failure throw and
            // roll back the transaction.
            return "UPDATE OR ABORT `DatabaseFormResponse` SET `parentEntryId` = ?,`resultType` = ?,`formTitle` = ? WHERE `parentEntryId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormResultInfo e) {
            statement.bindString(1, e.getParentEntryId());
            statement.bindString(2, FormResponseDao.this.resultTypeToString(e.getResultType()));
            if (e.getData() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, e.getData());
            }

            // The fifth placeholder's value is not bound here: index 4 is the WHERE parentEntryId,
            // bound to the same value as index 1, so the key stays unchanged.
            statement.bindString(4, e.getParentEntryId());
         }
      };
   }

   /**
    * Maps each result type to its exact constant name. A value outside the three cases throws
    * IllegalArgumentException, and a null type throws when the switch reads it; either way the
    * enclosing bind fails and the write is rolled back.
    */
   private String resultTypeToString(FormResult.FormResultType type) {
      switch (type) {
         case FormRecordsResult:
            return "FormRecordsResult";
         case FormErrorResult:
            return "FormErrorResult";
         case FormInputsResponse:
            return "FormInputsResponse";
         default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
      }
   }

   // This DAO needs no type converters.
   public static List<Class<?>> getRequiredConverters() {
      // Immutable empty list; callers cannot add to it.
      return Collections.emptyList();
   }

   @Override
   public Object insertAll(final List entities, Continuation continuation) {
      // Runs inside Room's transaction context. The Object return is either the id list or the
      // coroutine suspension marker.
      return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
         @Override
         public List<Long> call() {
            __db.beginTransaction();

            List<Long> ids;
            try {
               // Every element of the raw list must be a FormResultInfo. The ids come back in
               // input order, and a throw on any row, such as an unknown result type, undoes the
               // whole batch.
               ids = __insertAdapterOfFormResultInfo.insertAndReturnIdsList(entities);
               // Marked only after every row is bound and inserted, so a partial batch is never
               // committed.
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return ids;
         }
      }, continuation);
   }

   @Override
   public Object insert(final FormResultInfo formResultInfo, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
         @Override
         public Long call() {
            __db.beginTransaction();

            Long id;
            try {
               // Returns the new rowid, or -1 when OR IGNORE skipped the row.
               id = __insertAdapterOfFormResultInfo.insertAndReturnId(formResultInfo);
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return id;
         }
      }, continuation);
   }

   @Override
   public Object update(final FormResultInfo formResultInfo, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
         @Override
         public Integer call() {
            __db.beginTransaction();

            try {
               // Returns the number of rows changed, 0 when no row has this parentEntryId. The
               // commit happens in finally, after the success mark.
               int handled = __updateAdapterOfFormResultInfo.handle(formResultInfo);
               __db.setTransactionSuccessful();
               return handled;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }
}
