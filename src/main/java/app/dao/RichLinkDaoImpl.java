/*
 * Stores rich-link rows in the `DatabaseRichLink` table, keyed by imageId alone. The constructor
 * prepares an insert adapter plus delete and update adapters against one RoomDatabase. Every write
 * method hands a Callable to CoroutinesRoom.execute, so the caller suspends while the adapter
 * runs. Each Callable marks its transaction successful only after the adapter returns, and
 * endTransaction in finally then commits or rolls back. Insert and update bind the same eight
 * columns in the same order, and only description may be stored as NULL.
 */
package app.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.database3.DatabaseRichLink;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RichLinkDaoImpl extends RichLinkDao {
    // This database serves all three adapters and every transaction that the write methods open.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DatabaseRichLink> __insertAdapterOfDatabaseRichLink;

    private final EntityDeletionOrUpdateAdapter<DatabaseRichLink> __deleteAdapterOfDatabaseRichLink;

    private final EntityDeletionOrUpdateAdapter<DatabaseRichLink> __updateAdapterOfDatabaseRichLink;

    public RichLinkDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfDatabaseRichLink = new EntityInsertionAdapter<DatabaseRichLink>(__db) {
            @Override
            protected String createQuery() {
                // With OR IGNORE, an existing imageId turns the insert into a no-op instead of an
                // error, so stored link data is not overwritten.
                return "INSERT OR IGNORE INTO `DatabaseRichLink` (`imageId`,`title`,`url`,`assetUrl`,`mimeType`,`description`,`name`,`parentEntryId`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseRichLink value) {
                // Placeholders 1 to 8 follow the column order above. Description is the one field
                // with a null branch; every other getter goes straight to bindString.
                stmt.bindString(1, value.getImageId());
                stmt.bindString(2, value.getTitle());
                stmt.bindString(3, value.getUrl());
                stmt.bindString(4, value.getAssetUrl());
                stmt.bindString(5, value.getMimeType());
                if (value.getDescription() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDescription());
                }
                stmt.bindString(7, value.getName());
                stmt.bindString(8, value.getParentEntryId());
            }
        };
        this.__deleteAdapterOfDatabaseRichLink = new EntityDeletionOrUpdateAdapter<DatabaseRichLink>(__db) {
            @Override
            protected String createQuery() {
                // Deletes by imageId only; the other fields of the passed object do not affect
                // which row is removed.
                return "DELETE FROM `DatabaseRichLink` WHERE `imageId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseRichLink value) {
                stmt.bindString(1, value.getImageId());
            }
        };
        this.__updateAdapterOfDatabaseRichLink = new EntityDeletionOrUpdateAdapter<DatabaseRichLink>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT turns a constraint failure into an exception, which propagates out of
                // updateAndReturnCount after its transaction rolls back.
                return "UPDATE OR ABORT `DatabaseRichLink` SET `imageId` = ?,`title` = ?,`url` = ?,`assetUrl` = ?,`mimeType` = ?,`description` = ?,`name` = ?,`parentEntryId` = ? WHERE `imageId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseRichLink value) {
                stmt.bindString(1, value.getImageId());
                stmt.bindString(2, value.getTitle());
                stmt.bindString(3, value.getUrl());
                stmt.bindString(4, value.getAssetUrl());
                stmt.bindString(5, value.getMimeType());
                if (value.getDescription() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDescription());
                }
                stmt.bindString(7, value.getName());
                stmt.bindString(8, value.getParentEntryId());
                // Index 9 is the WHERE key, read from the same getter as index 1. For imageId "x"
                // the statement rewrites row x in place, and it changes nothing when x is absent.
                stmt.bindString(9, value.getImageId());
            }
        };
    }

    // Writes the whole list under one transaction. The returned ids line up with the input order,
    // with -1 for entries whose imageId already existed, and an exception discards all of them.
    @Override
    public Object insertAll(final List messages, Continuation $completion) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<List<Long>>() {
                    @Override
                    public List<Long> call() throws Exception {
                        __db.beginTransaction();
                        try {
                            List<Long> _result = __insertAdapterOfDatabaseRichLink.insertAndReturnIdsList(messages);
                            __db.setTransactionSuccessful();
                            return _result;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, $completion);
    }

    // Untyped entry points of the base repository, forwarding to the typed methods.
    @Override
    public Object insert(Object item, Continuation $completion) {
        // The cast means a non-DatabaseRichLink argument fails with ClassCastException before the
        // coroutine job is scheduled.
        return insertAndReturnId((DatabaseRichLink) item, $completion);
    }

    @Override
    public Object update(Object item, Continuation $completion) {
        // Passes the caller's continuation on, so the suspended caller receives the Integer count
        // from updateAndReturnCount.
        return updateAndReturnCount((DatabaseRichLink) item, $completion);
    }

    // Returns the new rowid as a Long, or -1 when the insert was ignored because the imageId
    // already exists.
    public Object insertAndReturnId(final DatabaseRichLink message,
            Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        __db.beginTransaction();
                        try {
                            Long _result = __insertAdapterOfDatabaseRichLink.insertAndReturnId(message);
                            __db.setTransactionSuccessful();
                            return _result;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, $completion);
    }

    // Yields the count from handle, which is 0 when no row has this imageId; the primitive int is
    // boxed on return.
    public Object updateAndReturnCount(final DatabaseRichLink message,
            Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        __db.beginTransaction();
                        try {
                            int _result = __updateAdapterOfDatabaseRichLink.handle(message);
                            __db.setTransactionSuccessful();
                            return _result;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, $completion);
    }

    // No converter classes are declared; every bound column is taken directly from a String
    // getter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
