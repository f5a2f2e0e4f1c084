/*
 * Keeps selection links, made of a numeric id and an option id string, in the
 * DatabaseFormOptionItemSelectionCrossRef table via Room. The constructor prepares statements
 * whose bind methods fill positional placeholders from getId and getOptionId. insertAll, insert
 * and update each wrap their adapter call in a Callable run by CoroutinesRoom.execute, which makes
 * them suspending. Inside, an explicit begin, success mark and finally-end on the shared
 * RoomDatabase commits the write only if the adapter returns without throwing.
 */
package app.database.crossref;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import gk.DatabaseFormOptionItemSelectionCrossRef;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class OptionItemSelectionCrossRefDao_Impl extends OptionItemSelectionCrossRefDao {
    /**
     * The one database that every adapter below is built on and every method's transaction runs
     * against.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<DatabaseFormOptionItemSelectionCrossRef> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemSelectionCrossRef> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemSelectionCrossRef> updateAdapter;

    public OptionItemSelectionCrossRefDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DatabaseFormOptionItemSelectionCrossRef>(database) {
            @Override
            protected String createQuery() {
                // OR IGNORE means a row that collides with a uniqueness constraint is skipped
                // instead of throwing. On the Android SQLite framework that skipped row gets an id
                // of -1.
                return "INSERT OR IGNORE INTO `DatabaseFormOptionItemSelectionCrossRef` (`id`,`optionId`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseFormOptionItemSelectionCrossRef value) {
                // Placeholder 1 receives the numeric id via bindLong and placeholder 2 the
                // optionId string, in INSERT column order.
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getOptionId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemSelectionCrossRef>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `DatabaseFormOptionItemSelectionCrossRef` WHERE `id` = ? AND `optionId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseFormOptionItemSelectionCrossRef value) {
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getOptionId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemSelectionCrossRef>(database) {
            @Override
            protected String createQuery() {
                // Both the assignment and the match use the same id/optionId pair, so matching
                // rows are rewritten unchanged. OR ABORT makes a constraint error throw and undoes
                // only this statement.
                return "UPDATE OR ABORT `DatabaseFormOptionItemSelectionCrossRef` SET `id` = ?,`optionId` = ? WHERE `id` = ? AND `optionId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseFormOptionItemSelectionCrossRef value) {
                // SET takes slots 1-2 and WHERE takes slots 3-4, all filled from one item. For id
                // 5 and optionId "x", each row equal to (5, "x") is matched and counted; with
                // none, the count is 0.
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getOptionId());
                stmt.bindLong(3, value.getId());
                stmt.bindString(4, value.getOptionId());
            }
        };
    }

    /**
     * Hands back an empty list, declaring no additional types this DAO requires.
     */
    public static List getRequiredTypes() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<? extends DatabaseFormOptionItemSelectionCrossRef> optionItem,
            final Continuation<? super List<Long>> $completion) {
        // The true argument runs the Callable in Room's transaction context. The Object returned
        // is either the result or the coroutine suspension marker.
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                database.beginTransaction();
                try {
                    // One id per element, kept in input order; an empty input gives an empty list.
                    // If anything throws, the success mark is skipped and the entire batch is
                    // rolled back.
                    List<Long> result = insertionAdapter.insertAndReturnIdsList(optionItem);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    // Ends the transaction on every path: with the mark it commits, without it it
                    // rolls back.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final DatabaseFormOptionItemSelectionCrossRef item,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                try {
                    // Same flow as insertAll for a single link. A duplicate ignored by OR IGNORE
                    // commits normally and returns the ignored-row id.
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
    public Object update(final DatabaseFormOptionItemSelectionCrossRef item,
            final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                database.beginTransaction();
                try {
                    // handle gives the number of rows the UPDATE matched, which the method
                    // returns. It is zero when no stored row equals the item's pair.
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
