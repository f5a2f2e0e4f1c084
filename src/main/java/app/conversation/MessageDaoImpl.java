/*
 * Persists conversation entries as rows of the DatabaseMessage table through Room. The constructor
 * prepares insert, delete and update statements over one shared RoomDatabase. Insert and update
 * run those statements inside write transactions under CoroutinesRoom.execute and resume the
 * caller's Continuation. Enum fields become text before binding: message type and reason through
 * private switch methods here, format type through the shared MessageFormatMapper instance.
 * Optional text, label and reason are bound as SQL NULL when absent.
 */
package app.conversation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.serialization2.MessageFormatMapper;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message;
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.MessageReason;

import database.model.ConversationEntry2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl extends MessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConversationEntry2> __insertionAdapterOfConversationEntry2;

  private final EntityDeletionOrUpdateAdapter<ConversationEntry2> __deletionAdapterOfConversationEntry2;

  private final EntityDeletionOrUpdateAdapter<ConversationEntry2> __updateAdapterOfConversationEntry2;

  public MessageDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationEntry2 = new EntityInsertionAdapter<ConversationEntry2>(__db) {
      @Override
      protected String createQuery() {
        // Six placeholders in column order; OR IGNORE skips a row that breaks a table constraint
        // instead of failing the insert.
        return "INSERT OR IGNORE INTO `DatabaseMessage` (`entryId`,`messageType`,`formatType`,`text`,`inReplyToMessageId`,`messageReason`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
          final ConversationEntry2 entity) {
        // entryId, message type and format type are bound without null checks, so each must be
        // present, and the converters throw on values they do not handle.
        statement.bindString(1, entity.getEntryId());
        final String _tmp = MessageDaoImpl.this.messageTypeName(entity.getMessageType());
        statement.bindString(2, _tmp);
        final String _tmp_1 = MessageFormatMapper.INSTANCE.formatTypeName(entity.getFormatType());
        statement.bindString(3, _tmp_1);
        // Null text is bound explicitly as SQL NULL, since bindString does not accept null.
        if (entity.getText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getText());
        }
        // The entity's label is what fills the inReplyToMessageId column.
        if (entity.getLabel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLabel());
        }
        // reasonName only runs for a non-null reason, so a missing reason never reaches its
        // switch.
        if (entity.getReason() == null) {
          statement.bindNull(6);
        } else {
          final String _tmp_2 = MessageDaoImpl.this.reasonName(entity.getReason());
          statement.bindString(6, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfConversationEntry2 = new EntityDeletionOrUpdateAdapter<ConversationEntry2>(__db) {
      @Override
      protected String createQuery() {
        // Deletion matches rows by entryId alone.
        return "DELETE FROM `DatabaseMessage` WHERE `entryId` = ?";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
          final ConversationEntry2 entity) {
        statement.bindString(1, entity.getEntryId());
      }
    };
    this.__updateAdapterOfConversationEntry2 = new EntityDeletionOrUpdateAdapter<ConversationEntry2>(__db) {
      @Override
      protected String createQuery() {
        // entryId is bound both as the new value and, at position 7, as the WHERE key, so it
        // selects the row and stays unchanged; OR ABORT fails the statement on a constraint
        // violation.
        return "UPDATE OR ABORT `DatabaseMessage` SET `entryId` = ?,`messageType` = ?,`formatType` = ?,`text` = ?,`inReplyToMessageId` = ?,`messageReason` = ? WHERE `entryId` = ?";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
          final ConversationEntry2 entity) {
        statement.bindString(1, entity.getEntryId());
        final String _tmp = MessageDaoImpl.this.messageTypeName(entity.getMessageType());
        statement.bindString(2, _tmp);
        final String _tmp_1 = MessageFormatMapper.INSTANCE.formatTypeName(entity.getFormatType());
        statement.bindString(3, _tmp_1);
        if (entity.getText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getText());
        }
        if (entity.getLabel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLabel());
        }
        if (entity.getReason() == null) {
          statement.bindNull(6);
        } else {
          final String _tmp_2 = MessageDaoImpl.this.reasonName(entity.getReason());
          statement.bindString(6, _tmp_2);
        }
        statement.bindString(7, entity.getEntryId());
      }
    };
  }

  // Empty; the enum columns are converted by methods of this class and the shared mapper.
  public static List getRequiredTypes() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final ConversationEntry2 record,
      final Continuation<? super Long> continuation) {
    // Delegates to insertOne, which holds the transaction logic.
    return insertOne(record, continuation);
  }

  @Override
  public Object insertAll(final List<? extends ConversationEntry2> entries,
      final Continuation<? super List<Long>> continuation) {
    // The whole list goes in one transaction. If any bind throws, for example on an unhandled
    // message type, endTransaction rolls back every row of the batch.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        __db.beginTransaction();
        try {
          // One row id per entry, in list order.
          final List<Long> _result = __insertionAdapterOfConversationEntry2.insertAndReturnIdsList(entries);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final ConversationEntry2 record, final Continuation<? super Integer> continuation) {
    // Delegates to updateOne, which holds the transaction logic.
    return updateOne(record, continuation);
  }

  public Object insertOne(final ConversationEntry2 entry, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfConversationEntry2.insertAndReturnId(entry);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  public Object updateOne(final ConversationEntry2 entry, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        int _total = 0;
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, 0 when no row has this entryId.
          _total +=__updateAdapterOfConversationEntry2.handle(entry);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Maps the five handled message types to their own names; any other constant hits the default
  // and throws, and a null argument throws NullPointerException at the switch.
  private String messageTypeName(final Message.ConversationEntryMessageType value) {
    switch (value) {
      case StaticContentMessage:{
        return "StaticContentMessage";
      }
      case ChoicesMessage:{
        return "ChoicesMessage";
      }
      case ChoicesResponseMessage:{
        return "ChoicesResponseMessage";
      }
      case FormMessage:{
        return "FormMessage";
      }
      case FormResponseMessage:{
        return "FormResponseMessage";
      }
      default:{
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
      }
    }
  }

  // Stores the reason as its constant name for the three handled values; other constants throw
  // IllegalArgumentException, which aborts the surrounding insert or update.
  private String reasonName(final MessageReason value) {
    switch (value) {
      case Unknown:{
        return "Unknown";
      }
      case Consent:{
        return "Consent";
      }
      case AutomatedResponse:{
        return "AutomatedResponse";
      }
      default:{
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
      }
    }
  }
}
