/*
 * Persists item-id/parent-id link rows in the DatabaseItemWithInteractionsCrossRef table with
 * Room. Prepared statement adapters are created once in the constructor, and each one maps an
 * entity onto placeholders by reading getItemId and getParentId. insertAll, insert and update each
 * hand their adapter call to CoroutinesRoom.execute as a Callable, which makes them suspending.
 * Each Callable brackets the write in begin, mark-successful and end transaction calls on the
 * shared RoomDatabase, so any failure leaves the table unchanged.
 */
package app.database.crossref;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import gk.DatabaseItemWithInteractionsCrossRef;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ItemInteractionsCrossRefDao_Impl extends ItemInteractionsCrossRefDao {
    /**
     * The single database that every adapter compiles against and every method opens and closes
     * transactions on.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<DatabaseItemWithInteractionsCrossRef> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<DatabaseItemWithInteractionsCrossRef> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<DatabaseItemWithInteractionsCrossRef> updateAdapter;

    public ItemInteractionsCrossRefDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DatabaseItemWithInteractionsCrossRef>(database) {
            @Override
            protected String createQuery() {
                // With OR IGNORE, a link that conflicts with a uniqueness constraint is skipped
                // silently rather than raising. The Android SQLite framework then returns -1 as
                // that row's id.
                return "INSERT OR IGNORE INTO `DatabaseItemWithInteractionsCrossRef` (`itemId`,`parentId`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseItemWithInteractionsCrossRef value) {
                // The first placeholder takes the numeric itemId and the second takes the string
                // parentId, matching the column order in the INSERT.
                stmt.bindLong(1, value.getItemId());
                stmt.bindString(2, value.getParentId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseItemWithInteractionsCrossRef>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `DatabaseItemWithInteractionsCrossRef` WHERE `itemId` = ? AND `parentId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseItemWithInteractionsCrossRef value) {
                stmt.bindLong(1, value.getItemId());
                stmt.bindString(2, value.getParentId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseItemWithInteractionsCrossRef>(database) {
            @Override
            protected String createQuery() {
                // The new values equal the lookup values, so a matching row is written back
                // unchanged. A constraint violation aborts just this statement with an exception.
                return "UPDATE OR ABORT `DatabaseItemWithInteractionsCrossRef` SET `itemId` = ?,`parentId` = ? WHERE `itemId` = ? AND `parentId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseItemWithInteractionsCrossRef value) {
                // Positions 1-2 are the SET values and 3-4 the WHERE values, filled from the same
                // item. With itemId 3 and parentId "p", rows equal to (3, "p") are counted; if
                // none match, the result is 0.
                stmt.bindLong(1, value.getItemId());
                stmt.bindString(2, value.getParentId());
                stmt.bindLong(3, value.getItemId());
                stmt.bindString(4, value.getParentId());
            }
        };
    }

    /**
     * No additional types are reported as required, so the list is always empty.
     */
    public static List getRequiredTypes() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<? extends DatabaseItemWithInteractionsCrossRef> interaction,
            final Continuation<? super List<Long>> $completion) {
        // Passing true runs the Callable inside Room's transaction context. The method's Object
        // result is either the value or the suspension marker the coroutine machinery expects.
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                database.beginTransaction();
                try {
                    // Produces one id per input element, in order, and an empty input produces an
                    // empty list. A thrown exception bypasses setTransactionSuccessful, so no row
                    // from the batch is kept.
                    List<Long> result = insertionAdapter.insertAndReturnIdsList(interaction);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    // This runs whether or not the insert threw; an unmarked transaction ends in
                    // rollback here.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final DatabaseItemWithInteractionsCrossRef item,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                try {
                    // Inserts just one link. A duplicate ignored by OR IGNORE still commits and
                    // returns the ignored-row id rather than failing.
                    Long result = insertionAdapter.insertAndReturnId(item);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final DatabaseItemWithInteractionsCrossRef item,
            final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                database.beginTransaction();
                try {
                    // The count of rows matched by the UPDATE, returned to the caller. It is zero
                    // when the pair is not stored.
                    int handle = updateAdapter.handle(item);
                    database.setTransactionSuccessful();
                    return handle;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }
}
