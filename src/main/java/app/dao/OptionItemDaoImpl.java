/*
 * Persists option-item rows to the `DatabaseOptionItem` table through prepared SQL statements
 * filled from the entity's getters. The constructor builds one insertion adapter and two
 * delete/update adapters over the shared RoomDatabase. Each public write method wraps one adapter
 * call in a Callable, which CoroutinesRoom.execute runs as a suspending transactional job. Inside
 * every Callable the order is begin, adapter call, setTransactionSuccessful, then endTransaction
 * in finally. A thrown exception therefore leaves the transaction unmarked, and its writes roll
 * back. Rows are matched by the pair optionId and parentId.
 */
package app.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.database3.DatabaseOptionItem;
import app.serialization2.MessageFormatMapper;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OptionItemDaoImpl extends OptionItemDao {
    // The same database instance serves all three adapters and every transaction that the write
    // methods open.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DatabaseOptionItem> __insertAdapterOfDatabaseOptionItem;

    private final EntityDeletionOrUpdateAdapter<DatabaseOptionItem> __deleteAdapterOfDatabaseOptionItem;

    private final EntityDeletionOrUpdateAdapter<DatabaseOptionItem> __updateAdapterOfDatabaseOptionItem;

    // The column order in each createQuery string fixes the 1-based indices that the matching bind
    // method must use.
    public OptionItemDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfDatabaseOptionItem = new EntityInsertionAdapter<DatabaseOptionItem>(__db) {
            @Override
            protected String createQuery() {
                // OR IGNORE skips a row whose key already exists instead of failing, so inserting
                // an existing option leaves the stored row unchanged.
                return "INSERT OR IGNORE INTO `DatabaseOptionItem` (`optionId`,`title`,`type`,`sortId`,`optionValue`,`parentId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseOptionItem value) {
                // Indices 1 to 6 follow the column list above. Only title and optionValue have a
                // null branch; the other getters are bound as given.
                stmt.bindString(1, value.getOptionId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                // The type is stored as the string that MessageFormatMapper.formatTypeName returns
                // for it, not as the object itself.
                stmt.bindString(3, MessageFormatMapper.formatTypeName(value.getType()));
                stmt.bindLong(4, value.getSortId());
                if (value.getOptionValue() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getOptionValue());
                }
                stmt.bindString(6, value.getParentId());
            }
        };
        this.__deleteAdapterOfDatabaseOptionItem = new EntityDeletionOrUpdateAdapter<DatabaseOptionItem>(__db) {
            @Override
            protected String createQuery() {
                // Both key columns must match, so an item with the right optionId but another
                // parentId deletes nothing.
                return "DELETE FROM `DatabaseOptionItem` WHERE `optionId` = ? AND `parentId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseOptionItem value) {
                stmt.bindString(1, value.getOptionId());
                stmt.bindString(2, value.getParentId());
            }
        };
        this.__updateAdapterOfDatabaseOptionItem = new EntityDeletionOrUpdateAdapter<DatabaseOptionItem>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation throw, which skips
                // setTransactionSuccessful in updateAndReturnCount and rolls the update back.
                return "UPDATE OR ABORT `DatabaseOptionItem` SET `optionId` = ?,`title` = ?,`type` = ?,`sortId` = ?,`optionValue` = ?,`parentId` = ? WHERE `optionId` = ? AND `parentId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseOptionItem value) {
                stmt.bindString(1, value.getOptionId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                stmt.bindString(3, MessageFormatMapper.formatTypeName(value.getType()));
                stmt.bindLong(4, value.getSortId());
                if (value.getOptionValue() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getOptionValue());
                }
                stmt.bindString(6, value.getParentId());
                // Positions 7 and 8 fill the WHERE clause from the same getters as positions 1 and
                // 6, so the statement targets the row whose stored key equals the item's current
                // key. For example, an item with optionId "a" and parentId "p" touches only row
                // (a, p), and handle returns 0 if no such row exists.
                stmt.bindString(7, value.getOptionId());
                stmt.bindString(8, value.getParentId());
            }
        };
    }

    // Inserts every item of the raw list in one transaction and yields the row ids in list order,
    // with -1 where OR IGNORE skipped an entry. If any insert throws, none of the list is kept.
    @Override
    public Object insertAll(final List optionItems, Continuation $completion) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<List<Long>>() {
                    @Override
                    public List<Long> call() throws Exception {
                        __db.beginTransaction();
                        try {
                            List<Long> _result = __insertAdapterOfDatabaseOptionItem.insertAndReturnIdsList(optionItems);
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
        // The cast throws ClassCastException for any object that is not a DatabaseOptionItem,
        // before any database work is scheduled.
        return insertAndReturnId((DatabaseOptionItem) item, $completion);
    }

    @Override
    public Object update(Object item, Continuation $completion) {
        // The continuation is passed through unchanged, so the caller suspends until the Integer
        // count is ready.
        return updateAndReturnCount((DatabaseOptionItem) item, $completion);
    }

    // This is the single-row form of insertAll. It returns the new row id, or -1 when OR IGNORE
    // skipped the row because its key pair already exists.
    public Object insertAndReturnId(final DatabaseOptionItem optionItems,
            Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        __db.beginTransaction();
                        try {
                            Long _result = __insertAdapterOfDatabaseOptionItem.insertAndReturnId(optionItems);
                            __db.setTransactionSuccessful();
                            return _result;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, $completion);
    }

    // Yields the count that handle reports for the row matching both key columns, which is 0 when
    // no stored row matches.
    public Object updateAndReturnCount(final DatabaseOptionItem message,
            Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        __db.beginTransaction();
                        try {
                            int _result = __updateAdapterOfDatabaseOptionItem.handle(message);
                            __db.setTransactionSuccessful();
                            return _result;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, $completion);
    }

    // The list is empty because no converter class is declared; the type conversion goes through
    // the static MessageFormatMapper call in bind.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
