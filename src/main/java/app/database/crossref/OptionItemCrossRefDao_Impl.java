/*
 * Writes entry-id/option-id link rows into the DatabaseOptionItemCrossRef table using Room. Both
 * key fields are strings, and the constructor prepares the statements that bind them by position.
 * insertAll, insert and update run as suspending calls by handing a Callable to
 * CoroutinesRoom.execute. Each Callable begins a transaction on the shared RoomDatabase, marks it
 * successful only after the adapter returns, and always ends it, so a failing write is rolled
 * back.
 */
package app.database.crossref;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import gk.DatabaseOptionItemCrossRef;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class OptionItemCrossRefDao_Impl extends OptionItemCrossRefDao {
    /**
     * Shared by all adapters and methods; every transaction here begins and ends on this one
     * object.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<DatabaseOptionItemCrossRef> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<DatabaseOptionItemCrossRef> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<DatabaseOptionItemCrossRef> updateAdapter;

    public OptionItemCrossRefDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DatabaseOptionItemCrossRef>(database) {
            @Override
            protected String createQuery() {
                // OR IGNORE drops a row that would violate a uniqueness constraint instead of
                // throwing. The Android SQLite framework reports -1 for such a skipped row.
                return "INSERT OR IGNORE INTO `DatabaseOptionItemCrossRef` (`entryId`,`optionId`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseOptionItemCrossRef value) {
                // Both values are bound as strings: entryId goes to placeholder 1 and optionId to
                // placeholder 2, in the column order of the query.
                stmt.bindString(1, value.getEntryId());
                stmt.bindString(2, value.getOptionId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseOptionItemCrossRef>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `DatabaseOptionItemCrossRef` WHERE `entryId` = ? AND `optionId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseOptionItemCrossRef value) {
                stmt.bindString(1, value.getEntryId());
                stmt.bindString(2, value.getOptionId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseOptionItemCrossRef>(database) {
            @Override
            protected String createQuery() {
                // The SET pair and the WHERE pair are the same, so a matched row keeps its values.
                // OR ABORT throws and undoes only this statement on a constraint failure.
                return "UPDATE OR ABORT `DatabaseOptionItemCrossRef` SET `entryId` = ?,`optionId` = ? WHERE `entryId` = ? AND `optionId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseOptionItemCrossRef value) {
                // Slots 1-2 feed SET and slots 3-4 feed WHERE. For entryId "e" and optionId "o",
                // every row equal to ("e", "o") is matched and counted; if none exists, the count
                // is 0.
                stmt.bindString(1, value.getEntryId());
                stmt.bindString(2, value.getOptionId());
                stmt.bindString(3, value.getEntryId());
                stmt.bindString(4, value.getOptionId());
            }
        };
    }

    /**
     * Always an empty list: this DAO names no extra required types.
     */
    public static List getRequiredTypes() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<? extends DatabaseOptionItemCrossRef> optionItem,
            final Continuation<? super List<Long>> $completion) {
        // true tells Room to run the Callable in its transaction context. The Object returned is
        // the result or the suspension marker.
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                database.beginTransaction();
                try {
                    // Returns ids in the same order as the input, one per element; an empty list
                    // yields an empty list. Any exception stops the success mark and rolls back
                    // every row in the call.
                    List<Long> result = insertionAdapter.insertAndReturnIdsList(optionItem);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    // Always runs; it commits only if the success mark was set above, otherwise it
                    // rolls back.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final DatabaseOptionItemCrossRef item,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                try {
                    // Single-row counterpart of insertAll: an ignored duplicate still commits and
                    // returns the ignored-row id.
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
    public Object update(final DatabaseOptionItemCrossRef item,
            final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                database.beginTransaction();
                try {
                    // Rows matched by the UPDATE, or zero when the pair is absent.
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
