/*
 * Writes web-view rows to the `DatabaseWebView` table, keyed by id. Some values pass through
 * static codecs before binding. UriConverter.encode turns url and formattedUrl into strings, and
 * StringMapJsonCodec.toJson turns the query and path parameter maps into strings. The constructor
 * sets up insert, delete and update adapters on one RoomDatabase, and each write method runs one
 * adapter call in a transaction through CoroutinesRoom.execute. A failure inside that call leaves
 * the transaction unmarked, so endTransaction rolls its writes back.
 */
package app.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.database3.DatabaseWebView;
import app.serialization2.StringMapJsonCodec;
import app.serialization2.UriConverter;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebViewDaoImpl extends WebViewDao {
    // The same database backs all three adapters and the transactions that each write method
    // begins and ends.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DatabaseWebView> __insertAdapterOfDatabaseWebView;

    private final EntityDeletionOrUpdateAdapter<DatabaseWebView> __deleteAdapterOfDatabaseWebView;

    private final EntityDeletionOrUpdateAdapter<DatabaseWebView> __updateAdapterOfDatabaseWebView;

    public WebViewDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfDatabaseWebView = new EntityInsertionAdapter<DatabaseWebView>(__db) {
            @Override
            protected String createQuery() {
                // OR IGNORE drops a second insert with an existing id without raising an error.
                return "INSERT OR IGNORE INTO `DatabaseWebView` (`id`,`title`,`url`,`queryParams`,`pathParams`,`parentEntryId`,`formattedUrl`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseWebView value) {
                // Bind order follows the column list above, 1 to 7. Id, title and parentEntryId
                // are bound directly, and the other four columns go through a codec first.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getTitle());
                {
                    // Each encoded value lives in its own block so the temporaries stay local. A
                    // null from UriConverter.encode is stored as SQL NULL.
                    final String _tmp;
                    _tmp = UriConverter.encode(value.getUrl());
                    if (_tmp == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, _tmp);
                    }
                }
                {
                    final String _tmp_1;
                    // The toJson result is bound with no null branch, unlike the two url columns.
                    _tmp_1 = StringMapJsonCodec.toJson(value.getQueryParams());
                    stmt.bindString(4, _tmp_1);
                }
                {
                    final String _tmp_2;
                    _tmp_2 = StringMapJsonCodec.toJson(value.getPathParams());
                    stmt.bindString(5, _tmp_2);
                }
                stmt.bindString(6, value.getParentEntryId());
                {
                    final String _tmp_3;
                    // formattedUrl is encoded the same way as url, so both columns share one
                    // textual form and the same null handling.
                    _tmp_3 = UriConverter.encode(value.getFormattedUrl());
                    if (_tmp_3 == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmp_3);
                    }
                }
            }
        };
        this.__deleteAdapterOfDatabaseWebView = new EntityDeletionOrUpdateAdapter<DatabaseWebView>(__db) {
            @Override
            protected String createQuery() {
                // Removes by id alone; the other fields of the object play no part in the match.
                return "DELETE FROM `DatabaseWebView` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseWebView value) {
                stmt.bindString(1, value.getId());
            }
        };
        this.__updateAdapterOfDatabaseWebView = new EntityDeletionOrUpdateAdapter<DatabaseWebView>(__db) {
            @Override
            protected String createQuery() {
                // A constraint violation under OR ABORT throws, so updateAndReturnCount never
                // marks its transaction successful and the change is undone.
                return "UPDATE OR ABORT `DatabaseWebView` SET `id` = ?,`title` = ?,`url` = ?,`queryParams` = ?,`pathParams` = ?,`parentEntryId` = ?,`formattedUrl` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DatabaseWebView value) {
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getTitle());
                {
                    // These conversions repeat those of the insert adapter, so an updated row
                    // encodes url, the parameter maps and formattedUrl exactly as an inserted one.
                    final String _tmp;
                    _tmp = UriConverter.encode(value.getUrl());
                    if (_tmp == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, _tmp);
                    }
                }
                {
                    final String _tmp_1;
                    _tmp_1 = StringMapJsonCodec.toJson(value.getQueryParams());
                    stmt.bindString(4, _tmp_1);
                }
                {
                    final String _tmp_2;
                    _tmp_2 = StringMapJsonCodec.toJson(value.getPathParams());
                    stmt.bindString(5, _tmp_2);
                }
                stmt.bindString(6, value.getParentEntryId());
                {
                    final String _tmp_3;
                    _tmp_3 = UriConverter.encode(value.getFormattedUrl());
                    if (_tmp_3 == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmp_3);
                    }
                }
                // The WHERE id comes from the same getter as the SET id at index 1. For id "w1"
                // only row w1 is rewritten, and an unknown id changes zero rows.
                stmt.bindString(8, value.getId());
            }
        };
    }

    // Inserts the list as one atomic unit. The result pairs each entry with its new rowid, or with
    // -1 where an existing id made OR IGNORE skip it.
    @Override
    public Object insertAll(final List webViews, Continuation $completion) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<List<Long>>() {
                    @Override
                    public List<Long> call() throws Exception {
                        __db.beginTransaction();
                        try {
                            List<Long> _result = __insertAdapterOfDatabaseWebView.insertAndReturnIdsList(webViews);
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
        // A wrong argument type fails at this cast with ClassCastException before any transaction
        // begins.
        return insertAndReturnId((DatabaseWebView) item, $completion);
    }

    @Override
    public Object update(Object item, Continuation $completion) {
        // Delegates with the same continuation, so the suspended caller receives the Integer
        // count.
        return updateAndReturnCount((DatabaseWebView) item, $completion);
    }

    // Returns the rowid of the inserted row, or -1 if the id was already present.
    public Object insertAndReturnId(final DatabaseWebView webView,
            Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        __db.beginTransaction();
                        try {
                            Long _result = __insertAdapterOfDatabaseWebView.insertAndReturnId(webView);
                            __db.setTransactionSuccessful();
                            return _result;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, $completion);
    }

    // The count from handle is the number of rows the UPDATE changed, which is 0 when no row has
    // this id.
    public Object updateAndReturnCount(final DatabaseWebView webView,
            Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true,
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        __db.beginTransaction();
                        try {
                            int _result = __updateAdapterOfDatabaseWebView.handle(webView);
                            __db.setTransactionSuccessful();
                            return _result;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, $completion);
    }

    // Returns no converter classes; the url and map fields are converted by direct static calls
    // inside each bind method.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
