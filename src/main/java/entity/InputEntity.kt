/*
 * Stored form inputs as a sealed class with three data subclasses, for select, date-picker and
 * text inputs. All three share the section link, id, label, hint and required flag, and each
 * defaults inputType to its matching Input.InputType, so the kind can be read without a type
 * check.
 */
package entity

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input

/**
 * A stored form input, a row of DatabaseSelectInput, DatabaseDatePickerInput or DatabaseTextInput, linked to its section by
 * [parentSectionId].
 */
sealed class InputEntity {
    /**
     * A Long, the same type as the id of SingleInputSectionEntity, which is 0 until the database
     * assigns it.
     */
    abstract val parentSectionId: Long
    abstract val id: String
    abstract val label: String
    /**
     * hintText and required are nullable, so an absent value stays distinct from empty text or
     * false.
     */
    abstract val hintText: String?
    abstract val required: Boolean?
    abstract val inputType: Input.InputType

    /**
     * selectedOptionIndex defaults to null, so a new select input has no chosen option.
     */
    data class SelectInputEntity(
        override val parentSectionId: Long,
        override val id: String,
        override val label: String,
        override val hintText: String?,
        override val required: Boolean?,
        val multipleSelection: Boolean,
        val selectedOptionIndex: Int? = null,
        override val inputType: Input.InputType = Input.InputType.SelectInput
    ) : InputEntity()

    /**
     * dateFormat and the date bounds are nullable strings, stored unparsed.
     */
    data class DatePickerInputEntity(
        override val parentSectionId: Long,
        override val id: String,
        override val label: String,
        override val hintText: String?,
        override val required: Boolean?,
        val dateFormat: String?,
        val startDate: String?,
        val minimumDate: String?,
        val maximumDate: String?,
        override val inputType: Input.InputType = Input.InputType.DatePickerInput
    ) : InputEntity()

    /**
     * Every text-specific option is nullable, maximumCharacterCount included.
     */
    data class TextInputEntity(
        override val parentSectionId: Long,
        override val id: String,
        override val label: String,
        override val hintText: String?,
        override val required: Boolean?,
        val textInputType: Input.TextInput.TextInputType?,
        val placeholder: String?,
        val prefixText: String?,
        val maximumCharacterCount: Int?,
        val textContentType: Input.TextInput.TextContentType?,
        val keyboardType: Input.TextInput.TextKeyboardType?,
        override val inputType: Input.InputType = Input.InputType.TextInput
    ) : InputEntity()
}
