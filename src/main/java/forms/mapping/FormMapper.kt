/*
 * Converts messaging form data between the network domain model and local database entities, in
 * both directions. Saving works piece by piece: forms, sections, inputs, values, options, errors
 * and record results each get their own entity, linked either by the parent entry id or by a
 * section row id. Loading rebuilds a form from section-with-inputs rows and choices that share one
 * option entity, and picks the input kind from what is present. Values are written as plain
 * strings with a separate value type, and createValue turns them back into typed Values, both for
 * stored rows and for values held on live inputs.
 */
package forms.mapping

import Ik.toUriOrNull
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormError
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.RecordResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import app.database3.DatabaseOptionItem
import entity.form.FormFormatEntity
import entity.form.FormInputsEntity
import entity.InputEntity
import entity.InputEntity.DatePickerInputEntity
import entity.InputEntity.SelectInputEntity as OptionInputEntity
import entity.OptionInputWithItemsEntity
import entity.InputEntity.TextInputEntity
import entity.form.InputValueEntity
import entity.form.InputValueWithOptionsEntity
import entity.SingleInputSectionEntity as SectionEntity
import entity.SectionWithInputsEntity
import entity.result.FormErrorInfo
import entity.result.FormRecordReference
import entity.result.FormResultInfo
import app.conversation.mapping.mapList

/* Domain -> DB mappers */

fun InputValue.toInputValueEntity(parentEntryId: String): InputValueEntity {
    // Only the single-value branch fills valueType and value; for selected options the row keeps
    // just the id, label and type, and toInputValues later takes the selections from the entity's
    // selectedOptions.
    return when (this) {
        is InputValue.SelectedOptionsInputValue -> InputValueEntity(
            parentEntryId = parentEntryId,
            inputValueType = inputValueType,
            inputValueId = inputId,
            inputValueLabel = inputlabel?.title,
            valueType = null,
            value = null
        )
        is InputValue.SingleInputValue -> InputValueEntity(
            parentEntryId = parentEntryId,
            inputValueType = inputValueType,
            inputValueId = inputId,
            inputValueLabel = inputlabel?.title,
            valueType = value.valueType,
            value = value.getValueString()
        )
    }
}

/**
 * Flattens a typed value to the string stored in the database; createValue reverses this using the
 * stored value type. For example, IntegerValue(42) is written as "42" and read back through
 * toIntOrNull as IntegerValue(42).
 */
fun Value.getValueString() = when (this) {
    is Value.DateTimeValue -> this.dateTimeValue
    is Value.DateValue -> this.dateValue
    is Value.DoubleValue -> this.doubleValue.toString()
    is Value.IntegerValue -> this.integerValue.toString()
    is Value.TextValue -> this.textValue
    is Value.UrlValue -> this.urlValue.toString()
}

/**
 * Only the title and message texts are kept in this entity; toInputsFormat rebuilds the sections
 * from their own rows and passes an empty list as the last argument.
 */
fun FormFormat.toFormInputEntity(parentEntryId: String): FormInputsEntity {
    return when (this) {
        is FormFormat.InputsFormat -> FormInputsEntity(
            parentEntryId = parentEntryId,
            formTitle = formTitle.title,
            message = message.title
        )
    }
}

/**
 * The form title text goes into the generic data field, and the row is tagged as a form-inputs
 * response so that it can be told apart from other result kinds.
 */
fun FormResponseFormat.InputsFormResponseFormat.toFormInputsResponseEntity(parentEntryId: String): FormResultInfo {
    return FormResultInfo(
        parentEntryId = parentEntryId,
        data = formTitle.title,
        resultType = FormResult.FormResultType.FormInputsResponse
    )
}

/**
 * isCreated is stored as complete and resultMessage as notes; toRecordResults maps them back in
 * the same order.
 */
fun RecordResult.toFormRecordReferenceEntity(parentEntryId: String): FormRecordReference {
    return FormRecordReference(
        parentEntryId = parentEntryId,
        recordReferenceId = recordReferenceId,
        complete = isCreated,
        notes = resultMessage
    )
}

/**
 * rowId is written as parentSectionId, which ties the input to its section row. Both select and
 * option-picker inputs share one option entity; only the picker sets inputType and has
 * multipleSelection forced to false, so toInput can tell the two apart when reading.
 */
fun Input.toInputEntity(rowId: Long): InputEntity {
    return when (this) {
        is Input.DatePickerInput -> DatePickerInputEntity(
            parentSectionId = rowId,
            id = id,
            label = label.title,
            hintText = hintText,
            required = required,
            dateFormat = dateFormat,
            startDate = startDate,
            minimumDate = minimumDate,
            maximumDate = maximumDate
        )
        is Input.SelectInput -> OptionInputEntity(
            parentSectionId = rowId,
            id = id,
            label = label.title,
            hintText = hintText,
            required = required,
            multipleSelection = multipleSelection
        )
        is Input.OptionPickerInput -> OptionInputEntity(
            parentSectionId = rowId,
            id = id,
            label = label.title,
            hintText = hintText,
            required = required,
            multipleSelection = false,
            selectedOptionIndex = selectedOptionIndex,
            inputType = Input.InputType.OptionPickerInput
        )
        is Input.TextInput -> TextInputEntity(
            parentSectionId = rowId,
            id = id,
            label = label.title,
            hintText = hintText,
            required = required,
            textInputType = textInputType,
            placeholder = placeholder,
            prefixText = prefixText,
            maximumCharacterCount = maximumCharacterCount,
            textContentType = textContentType,
            keyboardType = keyboardType
        )
    }
}

/**
 * The section's input is not part of this entity, because it is saved on its own through
 * toInputEntity using the section's row id.
 */
fun InputSection.toInputSectionEntity(parentEntryId: String): SectionEntity {
    return when (this) {
        is InputSection.SingleInputSection -> SectionEntity(
            parentEntryId,
            nextSectionInputId,
            submitForm
        )
    }
}

/**
 * The integer error code is stored as text; toFormErrors parses it back with toIntOrNull, so a
 * missing code stays null.
 */
fun FormError.toFormErrorEntity(parentEntryId: String): FormErrorInfo {
    return FormErrorInfo(
        parentEntryId = parentEntryId,
        errorType = errorType,
        errorMessage = errorMessage,
        details = errorCode?.toString()
    )
}

// Only title options are stored; other option kinds are skipped but still count towards the index.
fun List<OptionItem>.toDatabaseFormOptions(parentId: String): List<DatabaseOptionItem> {
    // sortId keeps the position in the original list, so [title A, other kind, title B] stores A
    // with sortId 0 and B with sortId 2.
    return mapIndexed { itemIndex, item ->
        if (item is OptionItem.TypedOptionItem.TitleOptionItem) {
            DatabaseOptionItem(
                optionId = item.optionId,
                title = item.titleItem.title,
                type = FormFormat.FormFormatType.Inputs,
                sortId = itemIndex,
                parentId = parentId
            )
        } else null
    }.filterNotNull()
}

/**
 * A picker holds at most one chosen option, so this gives a one-item list, or an empty list when
 * nothing has been picked.
 */
fun Input.OptionPickerInput.toSelectedOptionsInputValue(): InputValue.SelectedOptionsInputValue {
    return InputValue.SelectedOptionsInputValue(
        id,
        label,
        value?.let { listOf(OptionItem.SelectionsOptionItem(it.optionId)) } ?: listOf()
    )
}

/**
 * Each chosen option is reduced to its optionId, which is all the selection needs to carry.
 */
fun Input.SelectInput.toSelectedOptionsInputValue(): InputValue.SelectedOptionsInputValue {
    return InputValue.SelectedOptionsInputValue(
        id,
        label,
        value.map { OptionItem.SelectionsOptionItem(it.optionId) }
    )
}

/**
 * Returns null when the input has no value or the value does not parse as its response value type,
 * so callers can leave out unanswered inputs.
 */
fun Input.DatePickerInput.toSingleInputValue(): InputValue.SingleInputValue? {
    return toValue()?.let { InputValue.SingleInputValue(id, label, it) }
}

fun Input.TextInput.toSingleInputValue(): InputValue.SingleInputValue? {
    return toValue()?.let { InputValue.SingleInputValue(id, label, it) }
}

/* DB -> Domain mappers */

fun FormFormatEntity.toInputsFormat(): FormFormat.InputsFormat {
    // mapList plus filterNotNull drops any section whose stored row has no matching input.
    return FormFormat.InputsFormat(
        TitleItem.DefaultTitleItem(form.formTitle),
        TitleItem.DefaultTitleItem(form.message),
        mapList(sections) { it.toInputSection() }.filterNotNull(),
        listOf()
    )
}

fun OptionInputWithItemsEntity.toInput(): Input {
    val optionInput = option
    return when (optionInput.inputType) {
        // Only rows tagged as option pickers become OptionPickerInput; every other inputType is
        // read back as a SelectInput.
        Input.InputType.OptionPickerInput -> Input.OptionPickerInput(
            optionInput.id,
            TitleItem.DefaultTitleItem(optionInput.label),
            optionInput.hintText,
            optionInput.required,
            mapList(items) { optionItem -> optionItem.toTitleOptionItem(option.parentSectionId) },
            optionInput.selectedOptionIndex
        )
        else -> Input.SelectInput(
            optionInput.id,
            TitleItem.DefaultTitleItem(optionInput.label),
            optionInput.hintText,
            optionInput.required,
            mapList(items) { optionItem -> optionItem.toTitleOptionItem(option.parentSectionId) },
            optionInput.multipleSelection
        )
    }
}

fun SectionWithInputsEntity.toInputSection(): InputSection.SingleInputSection? {
    return when (section.sectionType) {
        InputSection.SectionType.SingleInputSection -> {
            // The order of checks sets the precedence: the option input comes first, then the date
            // picker, then the text input. If none of the three is present, the section is
            // dropped.
            val input = optionInput?.toInput()
                ?: datePickerInput?.toDatePickerInput()
                ?: textInput?.toTextInput()
            if (input != null) {
                InputSection.SingleInputSection(
                    input,
                    section.nextSectionInputId,
                    section.submitForm ?: false
                )
            } else null
        }
    }
}

/**
 * A null stored title becomes an empty title rather than failing.
 */
fun DatabaseOptionItem.toTitleOptionItem(inputRowId: Long): OptionItem.TypedOptionItem.TitleOptionItem {
    return OptionItem.TypedOptionItem.TitleOptionItem(
        optionId,
        inputRowId.toString(),
        TitleItem.DefaultTitleItem(title ?: "")
    )
}

fun DatePickerInputEntity.toDatePickerInput(): Input.DatePickerInput {
    return Input.DatePickerInput(
        id,
        TitleItem.DefaultTitleItem(label),
        hintText,
        required,
        dateFormat,
        startDate,
        minimumDate,
        maximumDate
    )
}

fun TextInputEntity.toTextInput(): Input.TextInput {
    return Input.TextInput(
        id,
        TitleItem.DefaultTitleItem(label),
        hintText,
        required,
        textInputType,
        placeholder,
        prefixText,
        maximumCharacterCount,
        textContentType,
        keyboardType
    )
}

fun List<InputValueWithOptionsEntity>?.toInputValues(): List<InputValue> {
    // The fold adds one domain value for each row, but it skips any single value whose string no
    // longer parses as its stored type. A null list gives an empty list.
    return this?.fold(mutableListOf<InputValue>()) { inputValues: MutableList<InputValue>, entity: InputValueWithOptionsEntity ->
        val inputEntity = entity.inputValue
        inputValues.apply {
            when (inputEntity.inputValueType) {
                InputValue.InputValueType.SingleInputValue -> {
                    val inputValue = inputEntity.toValue()
                    // When the stored string fails to parse, this branch yields null and the ?.let
                    // below adds nothing.
                    if (inputValue != null) {
                        InputValue.SingleInputValue(
                            inputEntity.inputValueId,
                            inputEntity.inputValueLabel?.let { TitleItem.DefaultTitleItem(it) },
                            inputValue)
                    } else null
                }
                InputValue.InputValueType.SelectedOptionsInputValue -> InputValue.SelectedOptionsInputValue(
                    inputEntity.inputValueId,
                    inputEntity.inputValueLabel?.let { TitleItem.DefaultTitleItem(it) },
                    entity.selectedOptions.map { option -> OptionItem.SelectionsOptionItem(option.optionId) }
                )
            }?.let { add(it) }
        }
    } ?: listOf()
}

fun List<FormErrorInfo>?.toFormErrors(): List<FormError> {
    // A null list gives an empty list. Details that are not numeric, such as "E12", give a null
    // error code.
    return this?.let { errors -> mapList(errors) { FormError(it.errorType, it.errorMessage, it.details?.toIntOrNull()) } } ?: listOf()
}

fun List<FormRecordReference>?.toRecordResults(): List<RecordResult> {
    return this?.let { records -> mapList(records) { RecordResult(it.recordReferenceId, it.complete, it.notes) } } ?: listOf()
}

/**
 * Reads the input's current string value using its response value type.
 */
private fun Input.DatePickerInput.getValue(): Value? {
    return createValue(value, responseValueType)
}

private fun Input.TextInput.getValue(): Value? {
    return createValue(value, responseValueType)
}

/**
 * Parses a raw string according to the given type. Integer and double values that fail to parse
 * give null, for example "12a" as IntegerValue. A null or unlisted type falls back to text, so
 * "abc" becomes TextValue("abc").
 */
private fun createValue(value: String?, valueType: Value.ValueType?): Value? {
    return when (valueType) {
        Value.ValueType.TextValue -> value?.let { Value.TextValue(it) }
        Value.ValueType.IntegerValue -> value?.toIntOrNull()?.let { Value.IntegerValue(it) }
        Value.ValueType.DoubleValue -> value?.toDoubleOrNull()?.let { Value.DoubleValue(it) }
        Value.ValueType.UrlValue -> value.toUriOrNull()?.let { Value.UrlValue(it) }
        Value.ValueType.DateValue -> value?.let { Value.DateValue(it) }
        Value.ValueType.DateTimeValue -> value?.let { Value.DateTimeValue(it) }
        else -> value?.let { Value.TextValue(it) } //Default to text type
    }
}

/**
 * Reverses getValueString for a stored row, using the valueType that was saved alongside the
 * string.
 */
fun InputValueEntity.toValue(): Value? {
    return createValue(value, valueType)
}

/**
 * Public entry point to the private getValue for date pickers; toSingleInputValue relies on it.
 */
fun Input.DatePickerInput.toValue(): Value? {
    return getValue()
}

/**
 * Public entry point to the private getValue for text inputs; it follows the same parsing rules as
 * the date picker.
 */
fun Input.TextInput.toValue(): Value? {
    return getValue()
}
