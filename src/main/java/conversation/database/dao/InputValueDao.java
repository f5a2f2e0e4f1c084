/*
 * Stores InputValueEntity rows in the DatabaseInputValue table, keyed by the numeric id column
 * rather than by parentEntryId. The constructor builds insert, delete and update adapters over one
 * RoomDatabase. Two enum helpers turn inputValueType and valueType into their constant names
 * before binding. Each public write goes through CoroutinesRoom.execute and wraps its adapter call
 * in a begin, mark-successful and end transaction, so a bind failure or constraint error leaves
 * the table unchanged. On insert, an id of 0 is sent as NULL so the database can assign the key.
 */
package conversation.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import entity.form.InputValueEntity;
import kotlin.coroutines.Continuation;

public final class InputValueDao extends FormSectionDaoBase {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<InputValueEntity> __insertAdapterOfInputValueEntity;
   private final EntityDeletionOrUpdateAdapter<InputValueEntity> __deleteAdapterOfInputValueEntity;
   private final EntityDeletionOrUpdateAdapter<InputValueEntity> __updateAdapterOfInputValueEntity;

   public InputValueDao(RoomDatabase database) {
      this.__db = database;
      this.__insertAdapterOfInputValueEntity = new EntityInsertionAdapter<InputValueEntity>(database) {
         @Override
         protected String createQuery() {
            // nullif(?, 0) turns an id of 0 into NULL and keeps any other id. For example, id 0
            // inserts NULL, which lets the key be generated and returned as the rowid, while id 7
            // is stored as 7. OR IGNORE skips rows that break a constraint.
            return "INSERT OR IGNORE INTO `DatabaseInputValue` (`parentEntryId`,`inputValueType`,`inputValueId`,`inputValueLabel`,`valueType`,`value`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, InputValueEntity e) {
            statement.bindString(1, e.getParentEntryId());
            // inputValueType must be non-null and one of the two known constants, or
            // inputValueTypeToString throws and the insert rolls back.
            statement.bindString(2, InputValueDao.this.inputValueTypeToString(e.getInputValueType()));
            statement.bindString(3, e.getInputValueId());
            // The label, value type and value are optional, so each one is bound as SQL NULL when
            // absent instead of going to bindString.
            if (e.getInputValueLabel() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, e.getInputValueLabel());
            }

            // The value type is checked for null before conversion, because valueTypeToString's
            // switch would throw on null.
            if (e.getValueType() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, InputValueDao.this.valueTypeToString(e.getValueType()));
            }

            if (e.getValue() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, e.getValue());
            }

            // The raw id is bound here, and the query's nullif decides whether it becomes NULL.
            statement.bindLong(7, e.getId());
         }
      };
      this.__deleteAdapterOfInputValueEntity = new EntityDeletionOrUpdateAdapter<InputValueEntity>(database) {
         @Override
         protected String createQuery() {
            return "DELETE FROM `DatabaseInputValue` WHERE `id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, InputValueEntity e) {
            statement.bindLong(1, e.getId());
         }
      };
      this.__updateAdapterOfInputValueEntity = new EntityDeletionOrUpdateAdapter<InputValueEntity>(database) {
         @Override
         protected String createQuery() {
            // Unlike the insert, the update has no nullif, so the id is written back as given; OR
            // ABORT turns a constraint failure into an exception and a rollback.
            return "UPDATE OR ABORT `DatabaseInputValue` SET `parentEntryId` = ?,`inputValueType` = ?,`inputValueId` = ?,`inputValueLabel` = ?,`valueType` = ?,`value` = ?,`id` = ? WHERE `id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, InputValueEntity e) {
            statement.bindString(1, e.getParentEntryId());
            statement.bindString(2, InputValueDao.this.inputValueTypeToString(e.getInputValueType()));
            statement.bindString(3, e.getInputValueId());
            if (e.getInputValueLabel() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, e.getInputValueLabel());
            }

            if (e.getValueType() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, InputValueDao.this.valueTypeToString(e.getValueType()));
            }

            if (e.getValue() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, e.getValue());
            }

            // Index 7 is the new id and index 8 is the WHERE key. Both are the same value, so an
            // entity with id 0 matches only a row whose id is 0, and handle then reports 0 rows
            // changed.
            statement.bindLong(7, e.getId());
            statement.bindLong(8, e.getId());
         }
      };
   }

   /**
    * Stores the enum by name, for example SingleInputValue becomes "SingleInputValue". Any other
    * value throws IllegalArgumentException, which aborts the bind.
    */
   private String inputValueTypeToString(InputValue.InputValueType type) {
      switch (type) {
         case SingleInputValue:
            return "SingleInputValue";
         case SelectedOptionsInputValue:
            return "SelectedOptionsInputValue";
         default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
      }
   }

   /**
    * Covers six value types by constant name, for example DateTimeValue becomes "DateTimeValue".
    * Any other value throws IllegalArgumentException, so a new constant needs a case here before
    * rows using it can be written.
    */
   private String valueTypeToString(Value.ValueType type) {
      switch (type) {
         case TextValue:
            return "TextValue";
         case IntegerValue:
            return "IntegerValue";
         case DoubleValue:
            return "DoubleValue";
         case UrlValue:
            return "UrlValue";
         case DateValue:
            return "DateValue";
         case DateTimeValue:
            return "DateTimeValue";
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
      // Runs in Room's transaction context. The Object result is either the id list or the
      // coroutine suspension marker.
      return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
         @Override
         public List<Long> call() {
            __db.beginTransaction();

            List<Long> ids;
            try {
               // Elements of the raw list must be InputValueEntity. The ids come back in input
               // order, and for rows inserted with id 0 they are the generated keys; a throw on
               // any row undoes the whole batch.
               ids = __insertAdapterOfInputValueEntity.insertAndReturnIdsList(entities);
               // Set only after every row succeeded; without it, endTransaction rolls back.
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return ids;
         }
      }, continuation);
   }

   @Override
   public Object insert(final InputValueEntity obj, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
         @Override
         public Long call() {
            __db.beginTransaction();

            Long id;
            try {
               // Returns the stored rowid, which is the generated key when the entity's id was 0,
               // or -1 when the row was ignored.
               id = __insertAdapterOfInputValueEntity.insertAndReturnId(obj);
               __db.setTransactionSuccessful();
            } finally {
               __db.endTransaction();
            }

            return id;
         }
      }, continuation);
   }

   @Override
   public Object update(final InputValueEntity obj, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
         @Override
         public Integer call() {
            __db.beginTransaction();

            try {
               // Returns the count of rows whose id matched, normally 0 or 1. It commits in
               // finally once the success mark is set.
               int handled = __updateAdapterOfInputValueEntity.handle(obj);
               __db.setTransactionSuccessful();
               return handled;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }
}
