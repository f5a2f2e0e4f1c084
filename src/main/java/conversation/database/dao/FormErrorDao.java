/*
 * Room access object that stores form errors in the DatabaseFormError table, where rows are
 * addressed only by parentEntryId. Insert, update and delete adapters are built once in the
 * constructor. Each public write runs its adapter inside an explicit transaction through
 * CoroutinesRoom.execute and rolls back if a bind or statement throws. Both the insert and update
 * bindings write the error type as its enum name via convertErrorType and put the entity's details
 * text in the errorCode column. The generic insert and update overrides cast to FormErrorInfo and
 * forward to insertError and updateError.
 */
package conversation.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormError;

import entity.result.FormErrorInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FormErrorDao extends FormErrorDaoBase {
    /**
     * Every write method begins and ends its own transaction on this database.
     */
    private final RoomDatabase database;
    /**
     * Deletes every row with the entity's parentEntryId, since no other column is matched.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Insert adapter using OR IGNORE, so a row that would break a table constraint is skipped
     * without an error.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Update adapter keyed only on parentEntryId; it rewrites all rows sharing that value.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public FormErrorDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // Bind order: parentEntryId, error type name, message, then details in column 4,
                // errorCode.
                return "INSERT OR IGNORE INTO `DatabaseFormError` (`parentEntryId`,`errorType`,`errorMessage`,`errorCode`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // The cast assumes only FormErrorInfo reaches this adapter; another type throws
                // ClassCastException.
                bindInsert(statement, (FormErrorInfo) entity);
            }

            protected void bindInsert(SupportSQLiteStatement statement, FormErrorInfo formErrorInfo) {
                // parentEntryId, the type and the message have no null check; only the details at
                // position 4 may become SQL NULL.
                statement.bindString(1, formErrorInfo.getParentEntryId());
                // For example, FormRequestExpired is stored as the text FormRequestExpired.
                statement.bindString(2, FormErrorDao.this.convertErrorType(formErrorInfo.getErrorType()));
                statement.bindString(3, formErrorInfo.getErrorMessage());
                if (formErrorInfo.getDetails() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, formErrorInfo.getDetails());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `DatabaseFormError` WHERE `parentEntryId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindDelete(statement, (FormErrorInfo) entity);
            }

            protected void bindDelete(SupportSQLiteStatement statement, FormErrorInfo formErrorInfo) {
                statement.bindString(1, formErrorInfo.getParentEntryId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // Positions 1 to 4 set the new values and position 5 selects rows; it is bound
                // from the same entity, so parentEntryId is written back unchanged.
                return "UPDATE OR ABORT `DatabaseFormError` SET `parentEntryId` = ?,`errorType` = ?,`errorMessage` = ?,`errorCode` = ? WHERE `parentEntryId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindUpdate(statement, (FormErrorInfo) entity);
            }

            protected void bindUpdate(SupportSQLiteStatement statement, FormErrorInfo formErrorInfo) {
                statement.bindString(1, formErrorInfo.getParentEntryId());
                // Same type-name conversion as the insert binding, so an unsupported type fails
                // here too.
                statement.bindString(2, FormErrorDao.this.convertErrorType(formErrorInfo.getErrorType()));
                statement.bindString(3, formErrorInfo.getErrorMessage());
                if (formErrorInfo.getDetails() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, formErrorInfo.getDetails());
                }
                statement.bindString(5, formErrorInfo.getParentEntryId());
            }
        };
    }

    /**
     * Maps the four supported error types to their names; any other value throws
     * IllegalArgumentException and a null one throws NullPointerException, aborting the calling
     * write.
     */
    private String convertErrorType(FormError.ErrorType errorType) {
        switch (errorType) {
            case InvalidFormResponse:
                return "InvalidFormResponse";
            case FormRequestExpired:
                return "FormRequestExpired";
            case ApiResultErrorCode:
                return "ApiResultErrorCode";
            case InternalServerError:
                return "InternalServerError";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + errorType);
        }
    }

    /**
     * This access object needs no extra type converters.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public List call() {
                FormErrorDao.this.database.beginTransaction();
                try {
                    List ids = FormErrorDao.this.insertAdapter.insertAndReturnIdsList(list);
                    FormErrorDao.this.database.setTransactionSuccessful();
                    return ids;
                } finally {
                    FormErrorDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(Object obj, Continuation continuation) {
        // Casts to FormErrorInfo and delegates; other types throw ClassCastException.
        return updateError((FormErrorInfo) obj, continuation);
    }

    @Override
    public Object insert(Object obj, Continuation continuation) {
        return insertError((FormErrorInfo) obj, continuation);
    }

    /**
     * Inserts one error in its own transaction and resolves to its row id, or -1 when OR IGNORE
     * skips it.
     */
    public Object insertError(final FormErrorInfo formErrorInfo, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Long call() {
                FormErrorDao.this.database.beginTransaction();
                try {
                    long id = FormErrorDao.this.insertAdapter.insertAndReturnId(formErrorInfo);
                    FormErrorDao.this.database.setTransactionSuccessful();
                    return Long.valueOf(id);
                } finally {
                    FormErrorDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Updates in one transaction and resolves to the number of rows changed. Because the match is
     * on parentEntryId alone, every error of that entry takes these values, e.g. two stored errors
     * for one entry give a count of 2.
     */
    public Object updateError(final FormErrorInfo formErrorInfo, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Integer call() {
                FormErrorDao.this.database.beginTransaction();
                try {
                    int handled = FormErrorDao.this.updateAdapter.handle(formErrorInfo) + 0;
                    // Marking success lets the finally block commit; a throw before this point
                    // leaves the update rolled back.
                    FormErrorDao.this.database.setTransactionSuccessful();
                    return Integer.valueOf(handled);
                } finally {
                    FormErrorDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
