/*
 * Maps field records to rows of the DatabaseDorveNoField table through Room adapters and one
 * shared statement, all built once in the constructor. Each adapter holds one SQL string and binds
 * record values to its numbered parameters. The public methods wrap those adapters in
 * CoroutinesRoom.execute, so each write runs in its own transaction and resumes the given
 * Continuation with a row id or a changed-row count. Enum columns are stored as their constant
 * names through two switch converters, and conversation ids are stored as byte blobs through
 * UUIDUtil.
 */
package app.conversation;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.dorveno.DorveNoFieldRecord;

import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType;
import com.salesforce.android.smi.network.data.domain.prechat.PreChatFieldType;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * DAO for DatabaseDorveNoField. A row is identified by name together with conversationId, so the
 * same field name may appear once per conversation.
 */
@SuppressWarnings("unchecked")
public final class DorveNoFieldDaoImpl extends DorveNoFieldDao {
  /**
   * Database that every adapter and statement is bound to, and the one each method opens and ends
   * its transaction on.
   */
  private final RoomDatabase database;

  /**
   * INSERT OR IGNORE adapter: a record whose key already exists is skipped instead of replacing
   * the row, and the stored row stays as it was.
   */
  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Reusable compiled delete; each acquire must be paired with a release so the next call can
   * reuse the statement.
   */
  private final SharedSQLiteStatement deleteByConversationStatement;

  public DorveNoFieldDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DorveNoFieldRecord>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes bind indexes 1 to 11 in bind below, so adding or moving a
        // column means changing both together.
        return "INSERT OR IGNORE INTO `DatabaseDorveNoField` (`name`,`order`,`type`,`required`,`maxLength`,`userInput`,`errorType`,`isHidden`,`conversationId`,`choiceListId`,`display`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @NonNull final DorveNoFieldRecord value) {
        statement.bindString(1, value.getName());
        statement.bindLong(2, value.getOrder());
        final String _tmp;
        // The field type is written as its constant name, for example PreChatFieldType.Phone is
        // stored as the text Phone.
        _tmp = fieldTypeName(value.getType());
        statement.bindString(3, _tmp);
        // Booleans are stored as 1 for true and 0 for false, and isHidden below follows the same
        // rule.
        statement.bindLong(4, value.getRequired() ? 1L : 0L);
        statement.bindLong(5, value.getMaxLength());
        statement.bindString(6, value.getUserInput());
        final String _tmp_1;
        _tmp_1 = convertErrorType(value.getErrorType());
        statement.bindString(7, _tmp_1);
        statement.bindLong(8, value.getHidden() ? 1L : 0L);
        final byte[] _tmp_2;
        // The conversation UUID is stored as a byte blob, so every query on conversationId must
        // convert its argument with the same UUIDUtil call or it matches no row.
        _tmp_2 = androidx.room.util.UUIDUtil.convertUUIDToByte(value.getConversationId());
        statement.bindBlob(9, _tmp_2);
        // choiceListId is the only value in this bind that is checked for null; a null value
        // becomes SQL NULL instead of being passed to bindString.
        if (value.getChoiceListId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getChoiceListId());
        }
        // value.getLabels() is dereferenced without a check, so a field with no display value throws
        // NullPointerException.
        statement.bindString(11, value.getLabels().getDisplay());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DorveNoFieldRecord>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on the name and conversationId pair alone, so the other fields of the passed
        // record do not affect which row is deleted.
        return "DELETE FROM `DatabaseDorveNoField` WHERE `name` = ? AND `conversationId` = ?";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @NonNull final DorveNoFieldRecord value) {
        statement.bindString(1, value.getName());
        final byte[] _tmp;
        _tmp = androidx.room.util.UUIDUtil.convertUUIDToByte(value.getConversationId());
        statement.bindBlob(2, _tmp);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DorveNoFieldRecord>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT: a constraint failure throws, and the transaction then ends without
        // being marked successful, so its changes are rolled back.
        return "UPDATE OR ABORT `DatabaseDorveNoField` SET `name` = ?,`order` = ?,`type` = ?,`required` = ?,`maxLength` = ?,`userInput` = ?,`errorType` = ?,`isHidden` = ?,`conversationId` = ?,`choiceListId` = ?,`display` = ? WHERE `name` = ? AND `conversationId` = ?";
      }

      @Override
      protected void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @NonNull final DorveNoFieldRecord value) {
        statement.bindString(1, value.getName());
        statement.bindLong(2, value.getOrder());
        final String _tmp;
        _tmp = fieldTypeName(value.getType());
        statement.bindString(3, _tmp);
        statement.bindLong(4, value.getRequired() ? 1L : 0L);
        statement.bindLong(5, value.getMaxLength());
        statement.bindString(6, value.getUserInput());
        final String _tmp_1;
        _tmp_1 = convertErrorType(value.getErrorType());
        statement.bindString(7, _tmp_1);
        statement.bindLong(8, value.getHidden() ? 1L : 0L);
        final byte[] _tmp_2;
        _tmp_2 = androidx.room.util.UUIDUtil.convertUUIDToByte(value.getConversationId());
        statement.bindBlob(9, _tmp_2);
        if (value.getChoiceListId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getChoiceListId());
        }
        statement.bindString(11, value.getLabels().getDisplay());
        // Parameters 12 and 13 repeat the key for the WHERE clause, so a record whose name and
        // conversationId match no row updates nothing and yields 0.
        statement.bindString(12, value.getName());
        final byte[] _tmp_3;
        _tmp_3 = androidx.room.util.UUIDUtil.convertUUIDToByte(value.getConversationId());
        statement.bindBlob(13, _tmp_3);
      }
    };
    this.deleteByConversationStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every field of one conversation at once, whatever the field names are.
        final String _query = "DELETE FROM DatabaseDorveNoField WHERE conversationId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so an exception partway rolls back the rows already
   * written; the returned ids follow input order, with -1 for any record skipped as a duplicate.
   */
  @Override
  public Object insertAndReturnIdsList(
      @NonNull final List<? extends DorveNoFieldRecord> dorveNoFields,
      @NonNull final Continuation<? super List<Long>> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        database.beginTransaction();
        try {
          final List<Long> _result = insertionAdapter.insertAndReturnIdsList(dorveNoFields);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object update(@NonNull final DorveNoFieldRecord dorveNoField,
      @NonNull final Continuation<? super Integer> arg1) {
    // Delegates to updateField, which does the transaction and returns the changed-row count.
    return updateField(dorveNoField, arg1);
  }

  @Override
  public Object deleteByConversationId(@NonNull final UUID conversationId,
      @NonNull final Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The statement is acquired and bound before the transaction starts, and the outer finally
        // returns it to the shared pool even when the delete throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByConversationStatement.acquire();
        final byte[] _tmp;
        _tmp = androidx.room.util.UUIDUtil.convertUUIDToByte(conversationId);
        _stmt.bindBlob(1, _tmp);
        try {
          database.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed, which is 0 when the
            // conversation has no stored fields.
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteByConversationStatement.release(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object insert(@NonNull final DorveNoFieldRecord dorveNoField,
      @NonNull final Continuation<? super Long> arg1) {
    // Delegates to insertField, which returns the new row id.
    return insertField(dorveNoField, arg1);
  }

  /**
   * Stores each error type as its constant name, for example RequiredField as the text
   * RequiredField; a constant with no case reaches default and throws IllegalArgumentException,
   * and a null value makes the enum switch throw NullPointerException, either of which aborts the
   * write in progress.
   */
  private String convertErrorType(final PreChatErrorType _value) {
    switch (_value) {
      case EmailFormat:
      return "EmailFormat";
      case NumberFormat:
      return "NumberFormat";
      case PhoneFormat:
      return "PhoneFormat";
      case RequiredField:
      return "RequiredField";
      case MaxLength:
      return "MaxLength";
      case RequiresTermsAccepted:
      return "RequiresTermsAccepted";
      case None:
      return "None";
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Same scheme for the field type: the ChoiceList constant is stored as the text ChoiceList, and
   * an unlisted constant throws IllegalArgumentException.
   */
  private String fieldTypeName(final PreChatFieldType _value) {
    switch (_value) {
      case Email:
      return "Email";
      case Text:
      return "Text";
      case Number:
      return "Number";
      case Phone:
      return "Phone";
      case Checkbox:
      return "Checkbox";
      case ChoiceList:
      return "ChoiceList";
      default:
      throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  public Object insertField(@NonNull final DorveNoFieldRecord dorveNoField,
      @NonNull final Continuation<? super Long> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // Single-row insert in its own transaction; the result is the new rowid, or -1 when a row
        // with the same name and conversationId already exists.
        database.beginTransaction();
        try {
          final Long _result = insertionAdapter.insertAndReturnId(dorveNoField);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  public Object updateField(@NonNull final DorveNoFieldRecord dorveNoField,
      @NonNull final Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        database.beginTransaction();
        try {
          // handle returns how many rows the UPDATE changed: 1 when the key matched a row, 0 when
          // it matched none.
          final Integer _total = updateAdapter.handle(dorveNoField);
          database.setTransactionSuccessful();
          return _total;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  // This DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
