/*
 * Saves text-input form entities to the DatabaseTextInput table through Room. Rows are keyed by id
 * together with parentSectionId. The constructor builds insert-or-ignore, delete and update
 * adapters. Their binders write twelve columns, mapping absent optional fields to NULL and
 * converting four enum fields to their constant names through private switch methods. The
 * suspending insert, insertAll and update methods run a single adapter call inside a transaction
 * via CoroutinesRoom, committing only when binding and execution finish without throwing.
 */
package conversation.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input;

import entity.InputEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class TextInputDao extends InputDao {
    /**
     * The same database is used by every callable here to begin, mark and end its transaction.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public TextInputDao(RoomDatabase roomDatabase) {
        database = roomDatabase;
        // Room rebinds this adapter's compiled INSERT for each entity. bind casts its Object
        // argument to TextInputEntity.
        insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                bindInsert(statement, (InputEntity.TextInputEntity) o);
            }

            @Override
            protected String createQuery() {
                // Columns are bound 1 to 12 in the order listed. Under OR IGNORE, a row that hits
                // a constraint conflict is skipped and reported as -1 instead of raising an error.
                return "INSERT OR IGNORE INTO `DatabaseTextInput` (`parentSectionId`,`id`,`label`,`hintText`,`required`,`textInputType`,`placeholder`,`prefixText`,`maximumCharacterCount`,`textContentType`,`keyboardType`,`inputType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            protected void bindInsert(SupportSQLiteStatement statement, InputEntity.TextInputEntity entity) {
                // parentSectionId, id and label have no null branch, and id and label go through
                // bindString, so both are expected to be non-null.
                statement.bindLong(1, entity.getParentSectionId());
                statement.bindString(2, entity.getId());
                statement.bindString(3, entity.getLabel());
                if (entity.getHintText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getHintText());
                }
                // Nullable Boolean is stored as 1/0 or NULL.
                Integer integer;
                if (entity.getRequired() == null) {
                    integer = null;
                } else {
                    // For example, TRUE binds 1, FALSE binds 0, and a null required flag falls
                    // through to NULL in column 5.
                    integer = entity.getRequired().booleanValue() ? 1 : 0;
                }
                if (integer == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, integer.intValue());
                }
                // Optional enum: null becomes NULL, otherwise its name via textInputTypeToString,
                // for example Multiline becomes "Multiline".
                if (entity.getTextInputType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, TextInputDao.accessTextInputTypeToString(TextInputDao.this, entity.getTextInputType()));
                }
                if (entity.getPlaceholder() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPlaceholder());
                }
                if (entity.getPrefixText() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getPrefixText());
                }
                if (entity.getMaximumCharacterCount() == null) {
                    statement.bindNull(9);
                } else {
                    // The Integer is widened to a long, so a count of 280 binds 280; null binds
                    // NULL.
                    statement.bindLong(9, entity.getMaximumCharacterCount().intValue());
                }
                if (entity.getTextContentType() == null) {
                    statement.bindNull(10);
                } else {
                    // A null content type is stored as NULL. Otherwise, for example, PostalCode
                    // becomes "PostalCode".
                    statement.bindString(10, TextInputDao.accessTextContentTypeToString(TextInputDao.this, entity.getTextContentType()));
                }
                if (entity.getKeyboardType() == null) {
                    statement.bindNull(11);
                } else {
                    // Keyboard type follows the same pattern, for example NumberPad becomes
                    // "NumberPad", with null stored as NULL.
                    statement.bindString(11, TextInputDao.accessKeyboardTypeToString(TextInputDao.this, entity.getKeyboardType()));
                }
                // inputType is the only enum bound without a null check. A null value throws
                // NullPointerException from the switch in inputTypeToString, and the transaction
                // ends uncommitted.
                statement.bindString(12, TextInputDao.accessInputTypeToString(TextInputDao.this, entity.getInputType()));
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                bindDelete(statement, (InputEntity.TextInputEntity) o);
            }

            @Override
            protected String createQuery() {
                // Both key columns are required to match, so an input id reused under another
                // parent section is not touched.
                return "DELETE FROM `DatabaseTextInput` WHERE `id` = ? AND `parentSectionId` = ?";
            }

            protected void bindDelete(SupportSQLiteStatement statement, InputEntity.TextInputEntity entity) {
                statement.bindString(1, entity.getId());
                statement.bindLong(2, entity.getParentSectionId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object o) {
                bindUpdate(statement, (InputEntity.TextInputEntity) o);
            }

            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement. Fourteen
                // placeholders are used: twelve for SET and two for the WHERE key.
                return "UPDATE OR ABORT `DatabaseTextInput` SET `parentSectionId` = ?,`id` = ?,`label` = ?,`hintText` = ?,`required` = ?,`textInputType` = ?,`placeholder` = ?,`prefixText` = ?,`maximumCharacterCount` = ?,`textContentType` = ?,`keyboardType` = ?,`inputType` = ? WHERE `id` = ? AND `parentSectionId` = ?";
            }

            protected void bindUpdate(SupportSQLiteStatement statement, InputEntity.TextInputEntity entity) {
                // Positions 1 to 12 repeat the insert binder's order and null handling exactly, so
                // the two must be changed together.
                statement.bindLong(1, entity.getParentSectionId());
                statement.bindString(2, entity.getId());
                statement.bindString(3, entity.getLabel());
                if (entity.getHintText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getHintText());
                }
                Integer integer;
                if (entity.getRequired() == null) {
                    integer = null;
                } else {
                    integer = entity.getRequired().booleanValue() ? 1 : 0;
                }
                if (integer == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, integer.intValue());
                }
                if (entity.getTextInputType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, TextInputDao.accessTextInputTypeToString(TextInputDao.this, entity.getTextInputType()));
                }
                if (entity.getPlaceholder() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPlaceholder());
                }
                if (entity.getPrefixText() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getPrefixText());
                }
                if (entity.getMaximumCharacterCount() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getMaximumCharacterCount().intValue());
                }
                if (entity.getTextContentType() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, TextInputDao.accessTextContentTypeToString(TextInputDao.this, entity.getTextContentType()));
                }
                if (entity.getKeyboardType() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, TextInputDao.accessKeyboardTypeToString(TextInputDao.this, entity.getKeyboardType()));
                }
                statement.bindString(12, TextInputDao.accessInputTypeToString(TextInputDao.this, entity.getInputType()));
                // Positions 13 and 14 repeat id and parentSectionId for the WHERE clause. The SET
                // writes the same values, so the key is unchanged; for example, id "email" in
                // section 3 binds "email" and 3 at both ends.
                statement.bindString(13, entity.getId());
                statement.bindLong(14, entity.getParentSectionId());
            }
        };
    }

    // Accessors used by the anonymous adapters and callables.
    static RoomDatabase accessDatabase(TextInputDao dao) {
        return dao.database;
    }

    static EntityInsertionAdapter accessInsertionAdapter(TextInputDao dao) {
        return dao.insertionAdapter;
    }

    static EntityDeletionOrUpdateAdapter accessUpdateAdapter(TextInputDao dao) {
        return dao.updateAdapter;
    }

    static String accessInputTypeToString(TextInputDao dao, Input.InputType type) {
        return dao.inputTypeToString(type);
    }

    static String accessTextContentTypeToString(TextInputDao dao, Input.TextInput.TextContentType type) {
        return dao.textContentTypeToString(type);
    }

    static String accessTextInputTypeToString(TextInputDao dao, Input.TextInput.TextInputType type) {
        return dao.textInputTypeToString(type);
    }

    static String accessKeyboardTypeToString(TextInputDao dao, Input.TextInput.TextKeyboardType type) {
        return dao.keyboardTypeToString(type);
    }

    private String inputTypeToString(Input.InputType type) {
        // Same mapping as in SelectInputDao: each constant becomes its own name, and any unlisted
        // constant throws IllegalArgumentException.
        switch (type) {
            case SelectInput:
                return "SelectInput";
            case OptionPickerInput:
                return "OptionPickerInput";
            case DatePickerInput:
                return "DatePickerInput";
            case TextInput:
                return "TextInput";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
        }
    }

    private String textContentTypeToString(Input.TextInput.TextContentType type) {
        // Each TextContentType constant maps to a literal equal to its name, for example
        // OneTimeCode becomes "OneTimeCode". The stored text only changes if this table is edited,
        // and any unlisted constant throws IllegalArgumentException.
        switch (type) {
            case Name:
                return "Name";
            case NamePrefix:
                return "NamePrefix";
            case GivenName:
                return "GivenName";
            case MiddleName:
                return "MiddleName";
            case FamilyName:
                return "FamilyName";
            case NameSuffix:
                return "NameSuffix";
            case Nickname:
                return "Nickname";
            case JobTitle:
                return "JobTitle";
            case OrganizationName:
                return "OrganizationName";
            case Location:
                return "Location";
            case FullStreetAddress:
                return "FullStreetAddress";
            case StreetAddressLine1:
                return "StreetAddressLine1";
            case StreetAddressLine2:
                return "StreetAddressLine2";
            case AddressCity:
                return "AddressCity";
            case AddressState:
                return "AddressState";
            case AddressCityAndState:
                return "AddressCityAndState";
            case Sublocality:
                return "Sublocality";
            case CountryName:
                return "CountryName";
            case PostalCode:
                return "PostalCode";
            case TelephoneNumber:
                return "TelephoneNumber";
            case EmailAddress:
                return "EmailAddress";
            // URL and EmailAddress also appear in keyboardTypeToString with the same text. They
            // are written to different columns, 10 and 11, so the shared strings do not collide.
            case URL:
                return "URL";
            case CreditCardNumber:
                return "CreditCardNumber";
            case Username:
                return "Username";
            case Password:
                return "Password";
            case NewPassword:
                return "NewPassword";
            case OneTimeCode:
                return "OneTimeCode";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
        }
    }

    private String textInputTypeToString(Input.TextInput.TextInputType type) {
        // Only two constants are mapped; any other TextInputType constant throws and stops the
        // bind.
        switch (type) {
            case Singleline:
                return "Singleline";
            case Multiline:
                return "Multiline";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
        }
    }

    private String keyboardTypeToString(Input.TextInput.TextKeyboardType type) {
        // Eleven keyboard types are mapped to their names, for example DecimalPad becomes
        // "DecimalPad". Any other constant throws IllegalArgumentException and the write is rolled
        // back.
        switch (type) {
            case Default:
                return "Default";
            case AsciiCapable:
                return "AsciiCapable";
            case NumbersAndPunctuation:
                return "NumbersAndPunctuation";
            case URL:
                return "URL";
            case NumberPad:
                return "NumberPad";
            case PhonePad:
                return "PhonePad";
            case NamePhonePad:
                return "NamePhonePad";
            case EmailAddress:
                return "EmailAddress";
            case DecimalPad:
                return "DecimalPad";
            case Twitter:
                return "Twitter";
            case WebSearch:
                return "WebSearch";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
        }
    }

    /**
     * Empty because all four enum columns are converted by this class's private switch methods.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(List entities, Continuation continuation) {
        // The true flag picks Room's transaction dispatcher, and the callable's own begin and end
        // calls make the batch atomic.
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public List call() {
                TextInputDao.accessDatabase(TextInputDao.this).beginTransaction();
                List list;
                try {
                    // Gives one row id per entity in input order, with -1 for rows skipped by OR
                    // IGNORE. An empty input list gives an empty result.
                    list = TextInputDao.accessInsertionAdapter(TextInputDao.this).insertAndReturnIdsList(entities);
                    // Reached only when every row bound and executed. An exception anywhere in the
                    // batch skips this line, so nothing is committed.
                    TextInputDao.accessDatabase(TextInputDao.this).setTransactionSuccessful();
                } finally {
                    TextInputDao.accessDatabase(TextInputDao.this).endTransaction();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public Object insert(Object o, Continuation continuation) {
        // The cast runs on the caller before the coroutine work, so a wrong argument type throws
        // ClassCastException at once.
        return insertEntity((InputEntity.TextInputEntity) o, continuation);
    }

    @Override
    public Object update(Object o, Continuation continuation) {
        return updateEntity((InputEntity.TextInputEntity) o, continuation);
    }

    public Object insertEntity(InputEntity.TextInputEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Long call() {
                TextInputDao.accessDatabase(TextInputDao.this).beginTransaction();
                Long l;
                try {
                    // Yields the new row id, or -1 when a constraint conflict made OR IGNORE skip
                    // the row.
                    l = TextInputDao.accessInsertionAdapter(TextInputDao.this).insertAndReturnId(entity);
                    TextInputDao.accessDatabase(TextInputDao.this).setTransactionSuccessful();
                } finally {
                    TextInputDao.accessDatabase(TextInputDao.this).endTransaction();
                }
                return l;
            }
        }, continuation);
    }

    public Object updateEntity(InputEntity.TextInputEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Integer call() {
                TextInputDao.accessDatabase(TextInputDao.this).beginTransaction();
                try {
                    // handle returns the count of updated rows: 1 when this id and parentSectionId
                    // exist, 0 otherwise.
                    int handle = TextInputDao.accessUpdateAdapter(TextInputDao.this).handle(entity);
                    TextInputDao.accessDatabase(TextInputDao.this).setTransactionSuccessful();
                    // The finally block runs after this return and commits the already-marked
                    // transaction.
                    return handle;
                } finally {
                    TextInputDao.accessDatabase(TextInputDao.this).endTransaction();
                }
            }
        }, continuation);
    }
}
