/*
 * Saves select-input form entities to the DatabaseSelectInput table through Room. The constructor
 * builds three statement adapters: an insert that skips conflicting rows, and a delete and an
 * update that both match rows on id plus parentSectionId. The suspending insert, insertAll and
 * update methods each give CoroutinesRoom a callable. That callable opens a transaction, runs one
 * adapter, and marks the transaction successful only if the adapter returns normally. Each adapter
 * binds the entity field by field into numbered placeholders, turning the nullable Boolean into 1,
 * 0 or NULL and the input-type enum into its constant name.
 */
package conversation.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input;

import entity.InputEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class SelectInputDao extends EntryDaoBase {
    /**
     * Every callable below begins, marks and ends its transaction on this one instance.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public SelectInputDao(RoomDatabase roomDatabase) {
        database = roomDatabase;
        // Room reuses this adapter's compiled statement and rebinds it for each entity. bind
        // receives an untyped Object, so anything but a SelectInputEntity fails with
        // ClassCastException.
        insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                bindInsert(statement, (InputEntity.SelectInputEntity) o);
            }

            @Override
            protected String createQuery() {
                // OR IGNORE means a row that hits a constraint conflict is skipped silently, and
                // insertAndReturnId reports -1 for it instead of throwing. Placeholders 1 to 8
                // follow the column order listed here.
                return "INSERT OR IGNORE INTO `DatabaseSelectInput` (`parentSectionId`,`id`,`label`,`hintText`,`required`,`multipleSelection`,`selectedOptionIndex`,`inputType`) VALUES (?,?,?,?,?,?,?,?)";
            }

            protected void bindInsert(SupportSQLiteStatement statement, InputEntity.SelectInputEntity entity) {
                // Indexes are 1-based and must line up with the column list. id and label go
                // through bindString with no null branch, so both are expected to be non-null.
                statement.bindLong(1, entity.getParentSectionId());
                statement.bindString(2, entity.getId());
                statement.bindString(3, entity.getLabel());
                if (entity.getHintText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getHintText());
                }
                // Nullable Boolean is stored as 1/0 or NULL.
                Integer integer;
                if (entity.getRequired() == null) {
                    integer = null;
                } else {
                    // For example, Boolean.TRUE becomes 1 and FALSE becomes 0, while null skips
                    // this branch and ends up as bindNull on column 5.
                    integer = entity.getRequired().booleanValue() ? 1 : 0;
                }
                if (integer == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, integer.intValue());
                }
                // multipleSelection is a primitive boolean, so this column always gets 0 or 1 and
                // never NULL.
                statement.bindLong(6, (long) (entity.getMultipleSelection() ? 1 : 0));
                if (entity.getSelectedOptionIndex() == null) {
                    statement.bindNull(7);
                } else {
                    // A null index is stored as NULL; otherwise, for example, index 2 is bound as
                    // the long 2.
                    statement.bindLong(7, entity.getSelectedOptionIndex().intValue());
                }
                // inputType has no null check. A null value makes the switch in inputTypeToString
                // throw NullPointerException, which aborts the bind, and the caller's finally
                // block then ends the transaction uncommitted.
                statement.bindString(8, SelectInputDao.accessInputTypeToString(SelectInputDao.this, entity.getInputType()));
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                bindDelete(statement, (InputEntity.SelectInputEntity) o);
            }

            @Override
            protected String createQuery() {
                // Rows are matched on both key columns, so two inputs that share an id under
                // different parent sections are removed independently.
                return "DELETE FROM `DatabaseSelectInput` WHERE `id` = ? AND `parentSectionId` = ?";
            }

            protected void bindDelete(SupportSQLiteStatement statement, InputEntity.SelectInputEntity entity) {
                statement.bindString(1, entity.getId());
                statement.bindLong(2, entity.getParentSectionId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                bindUpdate(statement, (InputEntity.SelectInputEntity) o);
            }

            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement. The WHERE
                // clause uses the entity's own id and parentSectionId, and the SET writes those
                // same values back, so the key never changes.
                return "UPDATE OR ABORT `DatabaseSelectInput` SET `parentSectionId` = ?,`id` = ?,`label` = ?,`hintText` = ?,`required` = ?,`multipleSelection` = ?,`selectedOptionIndex` = ?,`inputType` = ? WHERE `id` = ? AND `parentSectionId` = ?";
            }

            protected void bindUpdate(SupportSQLiteStatement statement, InputEntity.SelectInputEntity entity) {
                statement.bindLong(1, entity.getParentSectionId());
                statement.bindString(2, entity.getId());
                statement.bindString(3, entity.getLabel());
                if (entity.getHintText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getHintText());
                }
                Integer integer;
                if (entity.getRequired() == null) {
                    integer = null;
                } else {
                    integer = entity.getRequired().booleanValue() ? 1 : 0;
                }
                if (integer == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, integer.intValue());
                }
                statement.bindLong(6, (long) (entity.getMultipleSelection() ? 1 : 0));
                if (entity.getSelectedOptionIndex() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getSelectedOptionIndex().intValue());
                }
                statement.bindString(8, SelectInputDao.accessInputTypeToString(SelectInputDao.this, entity.getInputType()));
                // Example: id "q1" in section 7 binds 7 and "q1" at positions 1 and 2, then "q1"
                // and 7 again at positions 9 and 10 for the WHERE clause.
                statement.bindString(9, entity.getId());
                statement.bindLong(10, entity.getParentSectionId());
            }
        };
    }

    // Accessors used by the anonymous adapters and callables.
    static RoomDatabase accessDatabase(SelectInputDao dao) {
        return dao.database;
    }

    static EntityInsertionAdapter accessInsertionAdapter(SelectInputDao dao) {
        return dao.insertionAdapter;
    }

    static EntityDeletionOrUpdateAdapter accessUpdateAdapter(SelectInputDao dao) {
        return dao.updateAdapter;
    }

    static String accessInputTypeToString(SelectInputDao dao, Input.InputType type) {
        return dao.inputTypeToString(type);
    }

    private String inputTypeToString(Input.InputType type) {
        // Each constant is stored as its own name, for example DatePickerInput becomes
        // "DatePickerInput". Any other constant reaches the default branch and throws
        // IllegalArgumentException, so an entity with an unmapped InputType cannot be written.
        switch (type) {
            case SelectInput:
                return "SelectInput";
            case OptionPickerInput:
                return "OptionPickerInput";
            case DatePickerInput:
                return "DatePickerInput";
            case TextInput:
                return "TextInput";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
        }
    }

    /**
     * Empty because the only enum column is converted by inputTypeToString inside this class.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(List entities, Continuation continuation) {
        // The true flag makes CoroutinesRoom run the callable on Room's transaction dispatcher.
        // The callable still begins and ends its own transaction, so the whole batch commits or
        // rolls back as one.
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public List call() {
                SelectInputDao.accessDatabase(SelectInputDao.this).beginTransaction();
                List list;
                try {
                    // Returns one row id per entity, in input order, and rows skipped by OR IGNORE
                    // come back as -1. An empty list commits an empty transaction and returns an
                    // empty list.
                    list = SelectInputDao.accessInsertionAdapter(SelectInputDao.this).insertAndReturnIdsList(entities);
                    // This line is reached only if every insert succeeded. If the adapter throws,
                    // it is skipped and endTransaction rolls the whole batch back.
                    SelectInputDao.accessDatabase(SelectInputDao.this).setTransactionSuccessful();
                } finally {
                    SelectInputDao.accessDatabase(SelectInputDao.this).endTransaction();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public Object insert(Object o, Continuation continuation) {
        // The cast runs before any database work, so a wrong argument type fails at once with
        // ClassCastException instead of inside the transaction.
        return insertEntity((InputEntity.SelectInputEntity) o, continuation);
    }

    @Override
    public Object update(Object o, Continuation continuation) {
        return updateEntity((InputEntity.SelectInputEntity) o, continuation);
    }

    public Object insertEntity(InputEntity.SelectInputEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Long call() {
                SelectInputDao.accessDatabase(SelectInputDao.this).beginTransaction();
                Long l;
                try {
                    // Single-row form of insertAll: it yields the new row id, or -1 when OR IGNORE
                    // skipped the row.
                    l = SelectInputDao.accessInsertionAdapter(SelectInputDao.this).insertAndReturnId(entity);
                    SelectInputDao.accessDatabase(SelectInputDao.this).setTransactionSuccessful();
                } finally {
                    SelectInputDao.accessDatabase(SelectInputDao.this).endTransaction();
                }
                return l;
            }
        }, continuation);
    }

    public Object updateEntity(InputEntity.SelectInputEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Integer call() {
                SelectInputDao.accessDatabase(SelectInputDao.this).beginTransaction();
                try {
                    // handle returns the number of rows changed: 1 when a row with this id and
                    // parentSectionId exists, 0 when none does.
                    int handle = SelectInputDao.accessUpdateAdapter(SelectInputDao.this).handle(entity);
                    SelectInputDao.accessDatabase(SelectInputDao.this).setTransactionSuccessful();
                    // Returning inside try still runs the finally block, and endTransaction
                    // commits there because setTransactionSuccessful has just been called.
                    return handle;
                } finally {
                    SelectInputDao.accessDatabase(SelectInputDao.this).endTransaction();
                }
            }
        }, continuation);
    }
}
