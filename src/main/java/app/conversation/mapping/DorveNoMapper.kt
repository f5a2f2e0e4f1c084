package app.conversation.mapping

import app.mivovan.DatabaseChoiceListValue
import app.mivovan.DatabaseDorveNoFieldWithChoiceList
import com.salesforce.android.smi.network.data.domain.prechat.InternalPreChatField
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceList
import com.salesforce.android.smi.network.data.domain.prechat.choicelist.ChoiceListField
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListValue
import com.salesforce.android.smi.network.data.domain.prechat.choicelist.InternalChoiceListField
import java.util.UUID
import app.dorveno.DorveNoFieldRecord as PreChatFieldRecord

/**
 * Maps between stored pre-chat records ([PreChatFieldRecord], [DatabaseChoiceListValue],
 * [DatabaseDorveNoFieldWithChoiceList]) and domain types ([PreChatField], [InternalPreChatField],
 * [InternalChoiceListField], [ChoiceListValue]).
 */
fun toDorveNoFields(input: List<DatabaseDorveNoFieldWithChoiceList>): List<PreChatField> {
    return mapList(input) { toDorveNoField(it) }
}

// ---- Choice list values -------------------------------------------------------------------

fun toChoiceListValues(input: List<DatabaseChoiceListValue>): List<ChoiceListValue> {
    return mapList(input) { toChoiceListValue(it) }
}

// ---- Pre-chat fields ----------------------------------------------------------------------

fun toChoiceListField(
    databaseDorveNoField: PreChatFieldRecord,
    choiceListValues: List<DatabaseChoiceListValue>,
    choiceListId: String
): InternalChoiceListField {
    // Positional arguments follow InternalChoiceListField's parameter order. choiceListId is
    // passed both as the field's own id and inside the ChoiceList, so both carry the same value.
    return InternalChoiceListField(
        databaseDorveNoField.name,
        databaseDorveNoField.order,
        databaseDorveNoField.labels,
        databaseDorveNoField.type,
        databaseDorveNoField.required,
        databaseDorveNoField.maxLength,
        choiceListId,
        databaseDorveNoField.userInput,
        databaseDorveNoField.errorType,
        databaseDorveNoField.hidden,
        choiceList = ChoiceList(
            choiceListId = choiceListId,
            choiceListValues = toChoiceListValues(choiceListValues)
        )
    )
}

/**
 * Copies only the value data; the record's choiceListId and conversationId are not carried into
 * the domain value.
 */
fun toChoiceListValue(input: DatabaseChoiceListValue): ChoiceListValue {
    return ChoiceListValue(
        order = input.order,
        choiceListValueName = input.choiceListValueName,
        choiceListValueId = input.choiceListValueId,
        isDefaultValue = input.isDefaultValue,
        label = input.label
    )
}

/**
 * The choiceListValueId parameter is written to the record's choiceListId, while the value's own
 * choiceListValueId comes from input, so the two ids stay distinct.
 */
fun toChoiceListValueRecord(
    input: ChoiceListValue,
    choiceListValueId: String,
    conversationId: UUID
): DatabaseChoiceListValue {
    return DatabaseChoiceListValue(
        order = input.order,
        choiceListValueName = input.choiceListValueName,
        choiceListValueId = input.choiceListValueId,
        isDefaultValue = input.isDefaultValue,
        label = input.label,
        choiceListId = choiceListValueId,
        conversationId = conversationId
    )
}

fun toChoiceListValueRecords(
    input: List<ChoiceListValue>,
    choiceListValueId: String,
    conversationId: UUID
): List<DatabaseChoiceListValue> {
    // Every record in the batch gets the same list id and conversationId. For example, three
    // values with id L and conversation C give three records all linked to L and C.
    return mapList(input) { toChoiceListValueRecord(it, choiceListValueId, conversationId) }
}

fun toDorveNoFieldRecord(input: PreChatField, conversationId: UUID): PreChatFieldRecord {
    // choiceListId is set only for ChoiceListField inputs and is null for the rest. toDorveNoField
    // reads that null back as a plain field. isHidden is stored as hidden.
    return PreChatFieldRecord(
        name = input.name,
        order = input.order,
        labels = input.labels,
        type = input.type,
        required = input.required,
        maxLength = input.maxLength,
        userInput = input.userInput,
        errorType = input.errorType,
        hidden = input.isHidden,
        conversationId = conversationId,
        choiceListId = (input as? ChoiceListField)?.choiceListId
    )
}

fun toDorveNoFieldRecords(
    input: List<PreChatField>,
    conversationId: UUID
): List<PreChatFieldRecord> {
    return mapList(input) { toDorveNoFieldRecord(it, conversationId) }
}

/**
 * Used for records without a list id; the stored conversationId and choiceListId have no place in
 * the result.
 */
fun toInternalDorveNoField(input: PreChatFieldRecord): InternalPreChatField {
    return InternalPreChatField(
        input.name,
        input.order,
        input.labels,
        input.type,
        input.required,
        input.maxLength,
        input.userInput,
        input.errorType,
        input.hidden
    )
}

fun toDorveNoField(input: DatabaseDorveNoFieldWithChoiceList): PreChatField {
    val choiceListId = input.databaseDorveNoField.choiceListId
    // Example: a record with choiceListId L and two stored values becomes an
    // InternalChoiceListField whose ChoiceList holds L and those two values. The same record with
    // a null id becomes an InternalPreChatField, and its values are ignored.
    return if (choiceListId != null) {
        toChoiceListField(input.databaseDorveNoField, input.choiceListValues, choiceListId)
    } else {
        toInternalDorveNoField(input.databaseDorveNoField)
    }
}
