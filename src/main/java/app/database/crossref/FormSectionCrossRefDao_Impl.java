/*
 * Stores links between a form section id and a parent id in the DatabaseFormOptionItemCrossRef
 * table through Room. The constructor builds fixed SQL statements, and their bind methods copy the
 * entity's two key fields into the numbered placeholders. insertAll, insert and update each pass a
 * Callable to CoroutinesRoom.execute so they run as suspending calls. Inside that Callable, each
 * method wraps its adapter call in an explicit transaction on the one RoomDatabase shared by every
 * adapter and method.
 */
package app.database.crossref;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import gk.DatabaseFormOptionItemCrossRef;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class FormSectionCrossRefDao_Impl extends FormSectionCrossRefDao {
    /**
     * Every adapter is built on this database and every method begins and ends its transaction on
     * it, so all statements share one connection's transaction state.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<DatabaseFormOptionItemCrossRef> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemCrossRef> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemCrossRef> updateAdapter;

    public FormSectionCrossRefDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DatabaseFormOptionItemCrossRef>(database) {
            @Override
            protected String createQuery() {
                // OR IGNORE skips a row that would break a uniqueness constraint instead of
                // throwing, so inserting an existing link is harmless. On the Android SQLite
                // framework a skipped row reports an id of -1.
                return "INSERT OR IGNORE INTO `DatabaseFormOptionItemCrossRef` (`parentSectionId`,`parentId`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseFormOptionItemCrossRef value) {
                // Placeholders are 1-based and follow the column list in the query: 1 is
                // parentSectionId and 2 is parentId.
                stmt.bindLong(1, value.getParentSectionId());
                stmt.bindString(2, value.getParentId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemCrossRef>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `DatabaseFormOptionItemCrossRef` WHERE `parentSectionId` = ? AND `parentId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseFormOptionItemCrossRef value) {
                stmt.bindLong(1, value.getParentSectionId());
                stmt.bindString(2, value.getParentId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DatabaseFormOptionItemCrossRef>(database) {
            @Override
            protected String createQuery() {
                // SET and WHERE receive the same pair, so any matching row is rewritten with its
                // own values. OR ABORT makes a constraint failure undo this statement and throw.
                return "UPDATE OR ABORT `DatabaseFormOptionItemCrossRef` SET `parentSectionId` = ?,`parentId` = ? WHERE `parentSectionId` = ? AND `parentId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseFormOptionItemCrossRef value) {
                // Indices 1-2 fill SET and 3-4 fill WHERE from the same getters. For
                // parentSectionId 7 and parentId "a", every row equal to (7, "a") is matched and
                // counted; with none, the count is 0.
                stmt.bindLong(1, value.getParentSectionId());
                stmt.bindString(2, value.getParentId());
                stmt.bindLong(3, value.getParentSectionId());
                stmt.bindString(4, value.getParentId());
            }
        };
    }

    /**
     * Returns an empty list, so no extra types are declared as needed by this DAO.
     */
    public static List getRequiredTypes() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<? extends DatabaseFormOptionItemCrossRef> optionItem,
            final Continuation<? super List<Long>> $completion) {
        // The true flag asks Room to run the Callable in its transaction context. The returned
        // Object is either the result or the coroutine suspension marker.
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                database.beginTransaction();
                try {
                    // One row id comes back per element, in list order, so an empty list gives an
                    // empty result. If an exception is thrown, setTransactionSuccessful is never
                    // reached and the whole batch rolls back.
                    List<Long> result = insertionAdapter.insertAndReturnIdsList(optionItem);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    // endTransaction runs on success and on failure; without the earlier success
                    // mark it rolls the work back.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(final DatabaseFormOptionItemCrossRef item,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                try {
                    // Single-row form of insertAll: an ignored duplicate still commits and yields
                    // the ignored-row id instead of an error.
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
    public Object update(final DatabaseFormOptionItemCrossRef item,
            final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                database.beginTransaction();
                try {
                    // handle returns how many rows the UPDATE matched. That is zero when no stored
                    // row equals the item's pair.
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
