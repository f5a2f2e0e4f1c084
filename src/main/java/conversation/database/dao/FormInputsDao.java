/*
 * Stores FormInputsEntity rows in the DatabaseFormInputs table through Room adapters that the
 * constructor builds once and every call reuses. Each public write hands a Callable to
 * CoroutinesRoom.execute, which runs it on Room's dispatcher and suspends the caller until it
 * finishes. Each Callable wraps its adapter call in begin, mark-successful and end transaction
 * steps, so a thrown exception rolls the write back. Rows are keyed by parentEntryId: inserts skip
 * rows that break a table constraint, and updates match on that key.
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

import entity.form.FormInputsEntity;
import kotlin.coroutines.Continuation;

public final class FormInputsDao extends FormInputsDaoBase {
   /**
    * Shared by every adapter, and used to open and close the transaction around each write.
    */
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<FormInputsEntity> __insertAdapterOfFormInputsEntity;
   private final EntityDeletionOrUpdateAdapter<FormInputsEntity> __deleteAdapterOfFormInputsEntity;
   private final EntityDeletionOrUpdateAdapter<FormInputsEntity> __updateAdapterOfFormInputsEntity;

   public FormInputsDao(RoomDatabase database) {
      this.__db = database;
      this.__insertAdapterOfFormInputsEntity = new EntityInsertionAdapter<FormInputsEntity>(database) {
         @Override
         protected String createQuery() {
            // OR IGNORE skips a row that breaks a constraint, such as a duplicate parentEntryId,
            // instead of throwing; Room then reports -1 as that row's id.
            return "INSERT OR IGNORE INTO `DatabaseFormInputs` (`parentEntryId`,`formTitle`,`message`) VALUES (?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormInputsEntity e) {
            // All three getters must return non-null, because each value goes through bindString
            // with no null branch.
            statement.bindString(1, e.getParentEntryId());
            statement.bindString(2, e.getFormTitle());
            statement.bindString(3, e.getMessage());
         }
      };
      this.__deleteAdapterOfFormInputsEntity = new EntityDeletionOrUpdateAdapter<FormInputsEntity>(database) {
         @Override
         protected String createQuery() {
            return "DELETE FROM `DatabaseFormInputs` WHERE `parentEntryId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormInputsEntity e) {
            statement.bindString(1, e.getParentEntryId());
         }
      };
      this.__updateAdapterOfFormInputsEntity = new EntityDeletionOrUpdateAdapter<FormInputsEntity>(database) {
         @Override
         protected String createQuery() {
            // UPDATE OR ABORT makes a constraint failure throw, so the surrounding transaction is
            // never marked successful and rolls back.
            return "UPDATE OR ABORT `DatabaseFormInputs` SET `parentEntryId` = ?,`formTitle` = ?,`message` = ? WHERE `parentEntryId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, FormInputsEntity e) {
            statement.bindString(1, e.getParentEntryId());
            statement.bindString(2, e.getFormTitle());
            statement.bindString(3, e.getMessage());
            // parentEntryId is bound twice, once as the new value and once as the WHERE key, so an
            // update never moves a row to another key.
            statement.bindString(4, e.getParentEntryId());
         }
      };
   }

   // This DAO needs no type converters.
   public static List<Class<?>> getRequiredConverters() {
      // The empty list is immutable, so adding to it throws UnsupportedOperationException.
      return Collections.emptyList();
   }

   @Override
   public Object insertAll(final List entities, Continuation continuation) {
      // The true flag makes Room run the Callable in its transaction context. The Object result
      // follows the Kotlin suspend convention: it is either the id list or a suspension marker.
      return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
         @Override
         public List<Long> call() {
            __db.beginTransaction();

            List<Long> ids;
            try {
               // The list is raw, and each element must be a FormInputsEntity for bind to work.
               // Rows are inserted in list order inside one transaction, so the ids line up with
               // the input, and a failure on any row undoes the rows before it.
               ids = __insertAdapterOfFormInputsEntity.insertAndReturnIdsList(entities);
               // This must come after the insert: if the insert throws, endTransaction runs
               // without this mark and rolls the work back.
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return ids;
         }
      }, continuation);
   }

   @Override
   public Object insert(final FormInputsEntity obj, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
         @Override
         public Long call() {
            __db.beginTransaction();

            Long id;
            try {
               // The single-row form of insertAll: it returns the new rowid, or -1 when OR IGNORE
               // skipped the row.
               id = __insertAdapterOfFormInputsEntity.insertAndReturnId(obj);
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return id;
         }
      }, continuation);
   }

   @Override
   public Object update(final FormInputsEntity obj, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
         @Override
         public Integer call() {
            __db.beginTransaction();

            try {
               // handle returns the number of rows changed, which is 0 when no row has this
               // parentEntryId.
               int handled = __updateAdapterOfFormInputsEntity.handle(obj);
               __db.setTransactionSuccessful();
               // Returning inside try still runs the finally block, which commits because the
               // success mark is already set.
               return handled;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }
}
