/*
 * Room access object that writes date-picker form inputs to the DatabaseDatePickerInput table
 * through three statement adapters built once in the constructor. Each public write wraps its
 * adapter call in CoroutinesRoom.execute with a transaction flag and an explicit begin, success
 * and end sequence, so a thrown bind or SQL error rolls the whole write back and surfaces to the
 * suspended caller. The insert and update bindings fill the same ten columns in the same order. In
 * both, nullable text and the Boolean flag become SQL NULL when absent, and the input type is
 * stored through convertInputType. The generic insert and update overrides cast their argument and
 * forward to insertInput and updateInput.
 */
package conversation.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input;

import entity.InputEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Maps InputEntity.DatePickerInputEntity to the DatabaseDatePickerInput table; a row is keyed by id
 * together with parentSectionId.
 */
public final class DatePickerInputDao extends FormInputDaoBase {
    /**
     * Shared by every adapter and write method; each write opens and closes its own transaction on
     * it.
     */
    private final RoomDatabase database;
    /**
     * Deletes the single row whose id and parentSectionId match the entity passed in.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Insert adapter; because its SQL uses OR IGNORE, a row whose key already exists is left as it
     * is rather than replaced or raising an error.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Update adapter that rewrites all ten columns of the row located by the entity's id and
     * parentSectionId.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public DatePickerInputDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // Column order here fixes the bind indexes used by bindInsert, from
                // parentSectionId at 1 to inputType at 10.
                return "INSERT OR IGNORE INTO `DatabaseDatePickerInput` (`parentSectionId`,`id`,`label`,`hintText`,`required`,`dateFormat`,`startDate`,`minimumDate`,`maximumDate`,`inputType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Room hands entities over untyped, so the cast assumes only DatePickerInputEntity
                // values reach this adapter; any other type throws ClassCastException.
                bindInsert(statement, (InputEntity.DatePickerInputEntity) entity);
            }

            protected void bindInsert(SupportSQLiteStatement statement, InputEntity.DatePickerInputEntity input) {
                // parentSectionId, id and label are bound without a null check, so they must be
                // present; the optional fields that follow bind SQL NULL when missing.
                statement.bindLong(1, input.getParentSectionId());
                statement.bindString(2, input.getId());
                statement.bindString(3, input.getLabel());
                if (input.getHintText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, input.getHintText());
                }
                // The nullable Boolean becomes an integer or NULL: TRUE binds 1, FALSE binds 0 and
                // a missing flag leaves column 5 NULL.
                Integer required = input.getRequired() == null ? null : Integer.valueOf(input.getRequired().booleanValue() ? 1 : 0);
                if (required == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, required.intValue());
                }
                if (input.getDateFormat() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, input.getDateFormat());
                }
                if (input.getStartDate() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, input.getStartDate());
                }
                if (input.getMinimumDate() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, input.getMinimumDate());
                }
                if (input.getMaximumDate() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, input.getMaximumDate());
                }
                // Stores the enum as its name, e.g. TextInput binds the string TextInput; an
                // unsupported value throws and aborts this write.
                statement.bindString(10, DatePickerInputDao.this.convertInputType(input.getInputType()));
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // Bind order follows the placeholders: id at 1, parentSectionId at 2.
                return "DELETE FROM `DatabaseDatePickerInput` WHERE `id` = ? AND `parentSectionId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Same cast as the insert binding; any other entity type fails with
                // ClassCastException.
                bindDelete(statement, (InputEntity.DatePickerInputEntity) entity);
            }

            protected void bindDelete(SupportSQLiteStatement statement, InputEntity.DatePickerInputEntity input) {
                statement.bindString(1, input.getId());
                statement.bindLong(2, input.getParentSectionId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // Placeholders 1 to 10 carry the new values and 11 and 12 locate the row. Both
                // sets come from the same entity, so the key columns are written back with their
                // current values and a key cannot be changed through this update.
                return "UPDATE OR ABORT `DatabaseDatePickerInput` SET `parentSectionId` = ?,`id` = ?,`label` = ?,`hintText` = ?,`required` = ?,`dateFormat` = ?,`startDate` = ?,`minimumDate` = ?,`maximumDate` = ?,`inputType` = ? WHERE `id` = ? AND `parentSectionId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindUpdate(statement, (InputEntity.DatePickerInputEntity) entity);
            }

            protected void bindUpdate(SupportSQLiteStatement statement, InputEntity.DatePickerInputEntity input) {
                statement.bindLong(1, input.getParentSectionId());
                statement.bindString(2, input.getId());
                statement.bindString(3, input.getLabel());
                if (input.getHintText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, input.getHintText());
                }
                // Same 1, 0 or NULL encoding as the insert binding, so both writes store the flag
                // alike.
                Integer required = input.getRequired() == null ? null : Integer.valueOf(input.getRequired().booleanValue() ? 1 : 0);
                if (required == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, required.intValue());
                }
                if (input.getDateFormat() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, input.getDateFormat());
                }
                if (input.getStartDate() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, input.getStartDate());
                }
                if (input.getMinimumDate() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, input.getMinimumDate());
                }
                if (input.getMaximumDate() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, input.getMaximumDate());
                }
                statement.bindString(10, DatePickerInputDao.this.convertInputType(input.getInputType()));
                // The WHERE values reuse the entity's own key; if no row has that id and
                // parentSectionId, nothing changes and the count is 0.
                statement.bindString(11, input.getId());
                statement.bindLong(12, input.getParentSectionId());
            }
        };
    }

    /**
     * Translates each supported input type to its constant name for the inputType column. Any
     * other value reaches the default branch and throws IllegalArgumentException, and a null type
     * throws NullPointerException at the switch; either failure rolls back the surrounding write.
     */
    private String convertInputType(Input.InputType inputType) {
        switch (inputType) {
            case SelectInput:
                return "SelectInput";
            case OptionPickerInput:
                return "OptionPickerInput";
            case DatePickerInput:
                return "DatePickerInput";
            case TextInput:
                return "TextInput";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + inputType);
        }
    }

    /**
     * Lists the type converters this access object depends on; it needs none, since the enum is
     * converted by hand.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List list, Continuation continuation) {
        // The true flag tells Room this work runs as a transaction, and the callable also begins
        // one itself so the batch commits or rolls back as a unit.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public List call() {
                DatePickerInputDao.this.database.beginTransaction();
                try {
                    List ids = DatePickerInputDao.this.insertAdapter.insertAndReturnIdsList(list);
                    // Without this call, endTransaction in the finally block rolls the insert
                    // back, which is what happens when any bind or insert throws.
                    DatePickerInputDao.this.database.setTransactionSuccessful();
                    return ids;
                } finally {
                    DatePickerInputDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(Object obj, Continuation continuation) {
        // Generic entry point from the base class; the cast fails with ClassCastException for any
        // other entity type.
        return updateInput((InputEntity.DatePickerInputEntity) obj, continuation);
    }

    @Override
    public Object insert(Object obj, Continuation continuation) {
        // Forwards to insertInput after the same cast.
        return insertInput((InputEntity.DatePickerInputEntity) obj, continuation);
    }

    /**
     * Inserts one input in its own transaction and resolves to its new row id, or -1 when a row
     * with the same key already exists and OR IGNORE skips it.
     */
    public Object insertInput(final InputEntity.DatePickerInputEntity input, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Long call() {
                DatePickerInputDao.this.database.beginTransaction();
                try {
                    long id = DatePickerInputDao.this.insertAdapter.insertAndReturnId(input);
                    DatePickerInputDao.this.database.setTransactionSuccessful();
                    return Long.valueOf(id);
                } finally {
                    DatePickerInputDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Updates one input in its own transaction and resolves to the number of rows changed: 1 when
     * its key matches a row, 0 when none does. With UPDATE OR ABORT, a constraint violation throws
     * and the transaction is rolled back.
     */
    public Object updateInput(final InputEntity.DatePickerInputEntity input, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Integer call() {
                DatePickerInputDao.this.database.beginTransaction();
                try {
                    // handle runs the bound UPDATE and returns its affected-row count.
                    int handled = DatePickerInputDao.this.updateAdapter.handle(input) + 0;
                    DatePickerInputDao.this.database.setTransactionSuccessful();
                    return Integer.valueOf(handled);
                } finally {
                    DatePickerInputDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
