// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

sealed class Input(val inputType: InputType) {
    abstract val id: String
    abstract val label: TitleItem
    abstract val hintText: String?
    abstract val required: Boolean?

    protected abstract fun hasValue(): Boolean

    fun validate(): ValidationError? =
        if (required == true && !hasValue()) ValidationError.RequiredInputMissing else null

    class DatePickerInput(
        override val id: String,
        override val label: TitleItem,
        override val hintText: String? = null,
        override val required: Boolean? = null,
        val dateFormat: String? = null,
        val startDate: String? = null,
        val minimumDate: String? = null,
        val maximumDate: String? = null,
        val responseValueType: Value.ValueType? = Value.ValueType.DateValue
    ) : Input(InputType.DatePickerInput) {
        var value: String? = startDate

        val isDateTimeValue: Boolean get() = responseValueType == Value.ValueType.DateTimeValue

        /** The input's own format, else the ISO date or date-time form of its value type. */
        val dateOrTimeFormat: String
            get() = dateFormat ?: if (isDateTimeValue) "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" else "yyyy-MM-dd"

        override fun hasValue() = !value.isNullOrBlank()
    }

    class SelectInput(
        override val id: String,
        override val label: TitleItem,
        override val hintText: String? = null,
        override val required: Boolean? = null,
        val optionItems: List<OptionItem.TypedOptionItem.TitleOptionItem> = emptyList(),
        val multipleSelection: Boolean = false
    ) : Input(InputType.SelectInput) {
        var value: List<OptionItem.TypedOptionItem.TitleOptionItem> = emptyList()

        override fun hasValue() = value.isNotEmpty()
    }

    class OptionPickerInput(
        override val id: String,
        override val label: TitleItem,
        override val hintText: String? = null,
        override val required: Boolean? = null,
        val optionItems: List<OptionItem.TypedOptionItem.TitleOptionItem> = emptyList(),
        val selectedOptionIndex: Int? = null
    ) : Input(InputType.OptionPickerInput) {
        var value: OptionItem.TypedOptionItem.TitleOptionItem? = selectedOptionIndex?.let { optionItems.getOrNull(it) }

        override fun hasValue() = value != null
    }

    class TextInput(
        override val id: String,
        override val label: TitleItem,
        override val hintText: String? = null,
        override val required: Boolean? = null,
        val textInputType: TextInputType? = null,
        val placeholder: String? = null,
        val prefixText: String? = null,
        val maximumCharacterCount: Int? = null,
        val textContentType: TextContentType? = null,
        val keyboardType: TextKeyboardType? = null,
        val responseValueType: Value.ValueType? = Value.ValueType.TextValue
    ) : Input(InputType.TextInput) {
        var value: String? = null

        override fun hasValue() = !value.isNullOrBlank()

        enum class TextInputType { Singleline, Multiline }

        enum class TextContentType {
            Name, NamePrefix, GivenName, MiddleName, FamilyName, NameSuffix, Nickname, JobTitle,
            OrganizationName, Location, FullStreetAddress, StreetAddressLine1, StreetAddressLine2,
            AddressCity, AddressState, AddressCityAndState, Sublocality, CountryName, PostalCode,
            TelephoneNumber, EmailAddress, URL, CreditCardNumber, Username, Password, NewPassword,
            OneTimeCode
        }

        enum class TextKeyboardType {
            Default, AsciiCapable, NumbersAndPunctuation, URL, NumberPad, PhonePad, NamePhonePad,
            EmailAddress, DecimalPad, Twitter, WebSearch
        }
    }

    enum class InputType { SelectInput, OptionPickerInput, DatePickerInput, TextInput }

    enum class ValidationError { RequiredInputMissing }
}
