/*
 * Saves single-input section entities to the DatabaseSingleInputSection table through Room, with
 * rows keyed by a numeric id. On insert, an id of 0 is turned into NULL in SQL, and insertEntity
 * returns the id the row actually received. Update and delete match on that id alone. Each
 * suspending method hands CoroutinesRoom a callable that wraps one adapter call in a transaction,
 * committing only when the adapter returns without throwing. The binders convert the nullable
 * submitForm Boolean to 1, 0 or NULL and the section-type enum to its constant name.
 */
package conversation.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection;

import entity.SingleInputSectionEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class SingleInputSectionDao extends SectionDao {
    /**
     * The same database is used by every callable below to begin, mark and end its transaction.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public SingleInputSectionDao(RoomDatabase roomDatabase) {
        database = roomDatabase;
        // Room rebinds this adapter's compiled INSERT for each entity. A
        // non-SingleInputSectionEntity argument fails the cast in bind.
        insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                bindInsert(statement, (SingleInputSectionEntity) o);
            }

            // An id of 0 is stored as NULL so that the database assigns one.
            @Override
            protected String createQuery() {
                // Example: id 0 binds 0, nullif turns it into NULL, and the row takes a
                // database-assigned id. Id 12 is stored as 12, but if 12 already exists OR IGNORE
                // skips the row and the result is -1.
                return "INSERT OR IGNORE INTO `DatabaseSingleInputSection` (`parentEntryId`,`nextSectionInputId`,`submitForm`,`sectionType`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            protected void bindInsert(SupportSQLiteStatement statement, SingleInputSectionEntity entity) {
                // parentEntryId goes through bindString with no null branch, so it is expected to
                // be non-null. nextSectionInputId may be null and is then stored as NULL.
                statement.bindString(1, entity.getParentEntryId());
                if (entity.getNextSectionInputId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getNextSectionInputId());
                }
                // Nullable Boolean is stored as 1/0 or NULL.
                Integer integer;
                if (entity.getSubmitForm() == null) {
                    integer = null;
                } else {
                    // For example, submitForm TRUE binds 1, FALSE binds 0, and null binds NULL, so
                    // null stays distinct from false.
                    integer = entity.getSubmitForm().booleanValue() ? 1 : 0;
                }
                if (integer == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, integer.intValue());
                }
                // sectionType has no null check. A null value makes the switch in
                // sectionTypeToString throw NullPointerException, and the row is not written.
                statement.bindString(4, SingleInputSectionDao.accessSectionTypeToString(SingleInputSectionDao.this, entity.getSectionType()));
                // The id is bound as it is; the nullif in the SQL, not this binder, turns 0 into
                // NULL.
                statement.bindLong(5, entity.getId());
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                bindDelete(statement, (SingleInputSectionEntity) o);
            }

            @Override
            protected String createQuery() {
                // Rows are matched on id alone, and the id is bound unchanged, so 0 here is not
                // mapped to NULL.
                return "DELETE FROM `DatabaseSingleInputSection` WHERE `id` = ?";
            }

            protected void bindDelete(SupportSQLiteStatement statement, SingleInputSectionEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                bindUpdate(statement, (SingleInputSectionEntity) o);
            }

            @Override
            protected String createQuery() {
                // Unlike the insert, this query has no nullif. An entity still holding id 0
                // matches only a row whose id is 0, and handle returns 0 when no such row exists.
                return "UPDATE OR ABORT `DatabaseSingleInputSection` SET `parentEntryId` = ?,`nextSectionInputId` = ?,`submitForm` = ?,`sectionType` = ?,`id` = ? WHERE `id` = ?";
            }

            protected void bindUpdate(SupportSQLiteStatement statement, SingleInputSectionEntity entity) {
                statement.bindString(1, entity.getParentEntryId());
                if (entity.getNextSectionInputId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getNextSectionInputId());
                }
                Integer integer;
                if (entity.getSubmitForm() == null) {
                    integer = null;
                } else {
                    integer = entity.getSubmitForm().booleanValue() ? 1 : 0;
                }
                if (integer == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, integer.intValue());
                }
                statement.bindString(4, SingleInputSectionDao.accessSectionTypeToString(SingleInputSectionDao.this, entity.getSectionType()));
                // The id is bound twice, at 5 for SET and at 6 for WHERE, so the key written
                // equals the key matched. For example, id 12 binds 12 and 12.
                statement.bindLong(5, entity.getId());
                statement.bindLong(6, entity.getId());
            }
        };
    }

    // Accessors used by the anonymous adapters and callables.
    static RoomDatabase accessDatabase(SingleInputSectionDao dao) {
        return dao.database;
    }

    static EntityInsertionAdapter accessInsertionAdapter(SingleInputSectionDao dao) {
        return dao.insertionAdapter;
    }

    static EntityDeletionOrUpdateAdapter accessUpdateAdapter(SingleInputSectionDao dao) {
        return dao.updateAdapter;
    }

    static String accessSectionTypeToString(SingleInputSectionDao dao, InputSection.SectionType type) {
        return dao.sectionTypeToString(type);
    }

    private String sectionTypeToString(InputSection.SectionType type) {
        // Only one constant is mapped. Any other SectionType constant throws
        // IllegalArgumentException and fails the insert or update that was binding it.
        switch (type) {
            case SingleInputSection:
                return "SingleInputSection";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
        }
    }

    /**
     * Empty because sectionType, the only enum column, is converted by this class's own switch
     * method.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(List entities, Continuation continuation) {
        // The true flag picks Room's transaction dispatcher, and the explicit begin and end calls
        // make the whole list one atomic batch.
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public List call() {
                SingleInputSectionDao.accessDatabase(SingleInputSectionDao.this).beginTransaction();
                List list;
                try {
                    // Gives one id per entity, in order: an assigned id for rows inserted with id
                    // 0, and -1 for rows skipped by OR IGNORE.
                    list = SingleInputSectionDao.accessInsertionAdapter(SingleInputSectionDao.this).insertAndReturnIdsList(entities);
                    // Skipped if the adapter throws, so endTransaction then rolls back every row
                    // in the batch.
                    SingleInputSectionDao.accessDatabase(SingleInputSectionDao.this).setTransactionSuccessful();
                } finally {
                    SingleInputSectionDao.accessDatabase(SingleInputSectionDao.this).endTransaction();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public Object insert(Object o, Continuation continuation) {
        // The cast happens before the coroutine work starts, so a wrong type fails here with
        // ClassCastException.
        return insertEntity((SingleInputSectionEntity) o, continuation);
    }

    @Override
    public Object update(Object o, Continuation continuation) {
        return updateEntity((SingleInputSectionEntity) o, continuation);
    }

    public Object insertEntity(SingleInputSectionEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Long call() {
                SingleInputSectionDao.accessDatabase(SingleInputSectionDao.this).beginTransaction();
                Long l;
                try {
                    // For an entity with id 0, this result is where the id chosen by the database
                    // comes back from this method.
                    l = SingleInputSectionDao.accessInsertionAdapter(SingleInputSectionDao.this).insertAndReturnId(entity);
                    SingleInputSectionDao.accessDatabase(SingleInputSectionDao.this).setTransactionSuccessful();
                } finally {
                    SingleInputSectionDao.accessDatabase(SingleInputSectionDao.this).endTransaction();
                }
                return l;
            }
        }, continuation);
    }

    public Object updateEntity(SingleInputSectionEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Integer call() {
                SingleInputSectionDao.accessDatabase(SingleInputSectionDao.this).beginTransaction();
                try {
                    // handle returns the number of rows updated: 1 when the id exists, 0 when it
                    // does not.
                    int handle = SingleInputSectionDao.accessUpdateAdapter(SingleInputSectionDao.this).handle(entity);
                    SingleInputSectionDao.accessDatabase(SingleInputSectionDao.this).setTransactionSuccessful();
                    // The finally block runs after this return and commits, because the
                    // transaction was just marked successful.
                    return handle;
                } finally {
                    SingleInputSectionDao.accessDatabase(SingleInputSectionDao.this).endTransaction();
                }
            }
        }, continuation);
    }
}
