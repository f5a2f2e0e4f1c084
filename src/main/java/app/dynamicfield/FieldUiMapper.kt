/*
 * Turns a DynamicFieldState into one of the FormField2 variants (address, display label,
 * recipient-type toggle, select or text) by pulling the field's key, label, error text, sort
 * position and current value. Each builder reads the entity's bvUniqueKey once and hands it to the
 * nested FieldStringResolver, which does all Context string lookups and holds the fixed
 * key-to-position table. Error text comes from the field's ValidationState. The selected country
 * code changes only the fallback wording for pattern failures and whether the recipient-type
 * toggle is enabled. The mapper keeps no mutable state, so builders can be called in any order.
 * The resolver can be passed in through the constructor and otherwise is built on the same
 * Context.
 */
package app.dynamicfield


import com.belrano.app.R
import android.content.Context
import app.entity.InternationalDynamicFieldEntity
import app.entity.PayeeFieldEntity.LegalEntityType
import app.entity.PayeeFieldEntity.PayeeFieldKey
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.fields.PayeeFieldModels.ValidationState
import app.toggle.ToggleItem
import app.util.orZero
import app.util.mapIfNotEmpty
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import payee.form.FormField2

/**
 * Maps dynamic field states into [FormField2] models for the dynamic field form.
 */
class FieldUiMapper(
    private val context: Context,
    private val resourceHelper: FieldStringResolver = FieldStringResolver(context),
) {
    /**
     * Resolves localized labels, hints, validation messages and ordering indices for dynamic fields.
     */
    class FieldStringResolver(private val context: Context) {
        /**
         * Uses the entity's suggested display label first; when mapIfNotEmpty gives null for it,
         * falls back to a fixed string per known key. Any key not listed here, including
         * RecipientType, gets an empty label.
         */
        fun getFieldLabel(dynamicFieldEntity: InternationalDynamicFieldEntity): String =
            dynamicFieldEntity.suggestedDisplayLabel.mapIfNotEmpty { this } ?: when (dynamicFieldEntity.bvUniqueKey) {
                PayeeFieldKey.CountryPicker.bvUniqueKey -> context.getString(R.string.international_country)
                PayeeFieldKey.PayeeName.bvUniqueKey -> context.getString(R.string.international_payee_name)
                PayeeFieldKey.Address.bvUniqueKey -> context.getString(R.string.ach_address)
                PayeeFieldKey.Apartment.bvUniqueKey -> context.getString(R.string.international_apartment)
                PayeeFieldKey.City.bvUniqueKey -> context.getString(R.string.international_city)
                PayeeFieldKey.Province.bvUniqueKey -> context.getString(R.string.international_region)
                PayeeFieldKey.PostCode.bvUniqueKey -> context.getString(R.string.international_postcode)
                PayeeFieldKey.Email.bvUniqueKey -> context.getString(R.string.international_email)
                else -> ""
            }

        /**
         * The builders use this as the fallback testKey when the caller passes null. Keys outside
         * this table give an empty string.
         */
        fun getFieldHint(bvUniqueKey: String): String = when (bvUniqueKey) {
            PayeeFieldKey.CountryPicker.bvUniqueKey -> context.getString(R.string.select_placeholder)
            PayeeFieldKey.PayeeName.bvUniqueKey -> context.getString(R.string.international_payee_name_hint)
            PayeeFieldKey.Address.bvUniqueKey -> context.getString(R.string.international_address_hint)
            PayeeFieldKey.Apartment.bvUniqueKey -> context.getString(R.string.international_apartment_hint)
            PayeeFieldKey.City.bvUniqueKey -> context.getString(R.string.international_city_hint)
            PayeeFieldKey.Province.bvUniqueKey -> context.getString(R.string.international_region_hint)
            PayeeFieldKey.PostCode.bvUniqueKey -> context.getString(R.string.international_postcode_hint)
            PayeeFieldKey.Email.bvUniqueKey -> context.getString(R.string.international_email_hint)
            else -> ""
        }

        /**
         * Fallback text for a Pattern failure that has neither a format nor an example. Only Email
         * and PostCode have a North America wording; every other key, and those two when the flag
         * is false, get the generic regex message.
         */
        private fun defaultErrorMessage(bvUniqueKey: String, isNorthAmerica: Boolean): String =
            when {
                bvUniqueKey == PayeeFieldKey.Email.bvUniqueKey && isNorthAmerica -> context.getString(R.string.regex_error_message_north_america)
                bvUniqueKey == PayeeFieldKey.PostCode.bvUniqueKey && isNorthAmerica -> context.getString(R.string.international_postcode_error_north_america)
                else -> context.getString(R.string.regex_error_message)
            }

        /**
         * Fixed display order runs from 0 (RecipientType) to 8 (Email), and keys outside this
         * table get -1. A new PayeeFieldKey must be added here to receive its own position.
         */
        fun getFieldIndex(bvUniqueKey: String): Int = when (bvUniqueKey) {
            PayeeFieldKey.RecipientType.bvUniqueKey -> 0
            PayeeFieldKey.PayeeName.bvUniqueKey -> 1
            PayeeFieldKey.CountryPicker.bvUniqueKey -> 2
            PayeeFieldKey.Address.bvUniqueKey -> 3
            PayeeFieldKey.Apartment.bvUniqueKey -> 4
            PayeeFieldKey.City.bvUniqueKey -> 5
            PayeeFieldKey.Province.bvUniqueKey -> 6
            PayeeFieldKey.PostCode.bvUniqueKey -> 7
            PayeeFieldKey.Email.bvUniqueKey -> 8
            else -> -1
        }

        /**
         * Valid yields null, meaning no error is shown. AsyncValidation returns the errorMessage
         * it carries unchanged. The two length states insert their limit into the resource text.
         */
        fun getValidationMessage(
            bvUniqueKey: String,
            validationState: ValidationState,
            selectedCountryCode: String,
        ): String? = when (validationState) {
            is ValidationState.AboveMaxLength -> context.getString(
                R.string.global_text_error_message_above_maximum_length,
                validationState.maxLength,
            )

            is ValidationState.BelowMinLength -> context.getString(
                R.string.global_text_error_message_below_minimum_length,
                validationState.minLength,
            )

            is ValidationState.Pattern -> {
                // Each part is wrapped in its resource template only when mapIfNotEmpty accepts
                // it, so a missing format or example drops out instead of producing a template
                // with a blank slot.
                val formatRequirement =
                    validationState.format.mapIfNotEmpty { context.getString(R.string.global_text_regex_format_requirement, this) }
                val example = validationState.example.mapIfNotEmpty { context.getString(R.string.global_text_regex_example, this) }

                // Example: a format with no example gives only the format sentence, and both
                // together are joined by ", ". When both are absent the join is empty, so the
                // key-specific default message is used. Only the exact code "US" sets the North
                // America flag.
                listOf(formatRequirement, example)
                    .filterNot { it.isNullOrEmpty() }
                    .joinToString(", ")
                    .mapIfNotEmpty { this }
                    ?: defaultErrorMessage(
                        bvUniqueKey = bvUniqueKey,
                        isNorthAmerica = selectedCountryCode == "US",
                    )
            }

            // Required uses one shared message for every key and every country.
            ValidationState.Required -> context.getString(R.string.international_payee_is_required)
            ValidationState.Valid -> null
            is ValidationState.AsyncValidation -> validationState.errorMessage
        }
    }

    /**
     * Builds the address field state.
     *
     * @param dynamicFieldState The state containing field entity, input value, and validation
     * @param countryCode Selected country code for the address field
     * @param testKey Optional test key; the field hint is used when it is null
     */
    fun buildAddressState(
        dynamicFieldState: DynamicFieldState,
        countryCode: String,
        testKey: String?,
    ): FormField2.Address {
        val fieldEntity = dynamicFieldState.dynamicFieldEntity
        val bvUniqueKey = fieldEntity.bvUniqueKey

        // Unlike the text builder, the country code is also stored on the model next to the typed
        // value. It is also passed to the resolver, where it picks the pattern fallback wording.
        return FormField2.Address(
            bvUniqueKey = bvUniqueKey,
            testKey = testKey ?: resourceHelper.getFieldHint(bvUniqueKey),
            label = resourceHelper.getFieldLabel(fieldEntity),
            error = resourceHelper.getValidationMessage(
                bvUniqueKey = bvUniqueKey,
                validationState = dynamicFieldState.validationState,
                selectedCountryCode = countryCode,
            ),
            sortIndex = resourceHelper.getFieldIndex(bvUniqueKey),
            inputValue = dynamicFieldState.inputValue,
            countryCode = countryCode,
        )
    }

    /**
     * Builds a display-only label field for DISPLAY_LABEL field types.
     */
    fun buildDisplayLabelState(
        dynamicFieldState: DynamicFieldState,
        testKey: String?,
    ): FormField2.Label {
        val fieldEntity = dynamicFieldState.dynamicFieldEntity
        val bvUniqueKey = fieldEntity.bvUniqueKey

        // A label carries no error or input. A null testKey becomes an empty string here rather
        // than the hint used by the editable builders.
        return FormField2.Label(
            bvUniqueKey = bvUniqueKey,
            testKey = testKey ?: "",
            label = resourceHelper.getFieldLabel(fieldEntity),
            sortIndex = resourceHelper.getFieldIndex(bvUniqueKey),
        )
    }

    /**
     * Builds the toggle state for recipient type selection.
     */
    fun buildRecipientTypeState(
        validationState: ValidationState,
        selectedIndex: Int?,
        selectedCountryCode: String,
        hasDefaultRecipientType: Boolean,
    ): FormField2.Toggle = FormField2.Toggle(
        bvUniqueKey = PayeeFieldKey.RecipientType.bvUniqueKey,
        testKey = "",
        label = "",
        error = resourceHelper.getValidationMessage(
            bvUniqueKey = PayeeFieldKey.RecipientType.bvUniqueKey,
            validationState = validationState,
            selectedCountryCode = selectedCountryCode,
        ),
        sortIndex = resourceHelper.getFieldIndex(PayeeFieldKey.RecipientType.bvUniqueKey),
        toggleItemA = ToggleItem(
            text = context.getString(R.string.business_label),
            testKey = R.string.business_toggle,
            id = LegalEntityType.BUSINESS.key,
        ),
        toggleItemB = ToggleItem(
            text = context.getString(R.string.private_label),
            testKey = R.string.private_toggle,
            id = LegalEntityType.PRIVATE.key,
        ),
        selected = selectedIndex.orZero,
        isEnabled = selectedCountryCode == "US" || !hasDefaultRecipientType,
    )

    /**
     * Builds a bottom-sheet picker whose items follow the order of allowedValues, with their key
     * as id and name as title.
     */
    fun buildSelectState(
        dynamicFieldState: DynamicFieldState,
        testKey: String?,
        selectedCountryCode: String,
    ): FormField2.Select {
        val fieldEntity = dynamicFieldState.dynamicFieldEntity
        // A null list gives a select with no items and no selected item rather than failing.
        val allowedValues = dynamicFieldState.dynamicFieldEntity.allowedValues ?: emptyList()
        val selectedIndex = dynamicFieldState.selectedIndex

        // An item is marked only when its position equals selectedIndex. Example: selectedIndex 1
        // over three values marks the second item; a null index or an index of 3 or more marks
        // none.
        val bottomSheetItems = allowedValues.mapIndexed { index, value ->
            BottomSheetItem(
                id = value.key,
                title = value.name,
                isSelected = selectedIndex != null && index == selectedIndex,
            )
        }

        val bvUniqueKey = fieldEntity.bvUniqueKey
        // Since at most one position can match, this is either the marked item or null when
        // nothing is marked.
        val selectedItem = bottomSheetItems.firstOrNull { it.isSelected == true }
        return FormField2.Select(
            bvUniqueKey = bvUniqueKey,
            testKey = testKey ?: resourceHelper.getFieldHint(bvUniqueKey),
            label = resourceHelper.getFieldLabel(fieldEntity),
            error = resourceHelper.getValidationMessage(
                bvUniqueKey = bvUniqueKey,
                validationState = dynamicFieldState.validationState,
                selectedCountryCode = selectedCountryCode,
            ),
            sortIndex = resourceHelper.getFieldIndex(bvUniqueKey),
            items = bottomSheetItems,
            selectedItem = selectedItem,
        )
    }

    /**
     * Same flow as the address builder, but the model holds no country code; the code only shapes
     * the pattern fallback message.
     */
    fun buildTextState(
        dynamicFieldState: DynamicFieldState,
        testKey: String?,
        selectedCountryCode: String,
    ): FormField2.Text {
        val fieldEntity = dynamicFieldState.dynamicFieldEntity
        val bvUniqueKey = fieldEntity.bvUniqueKey
        return FormField2.Text(
            bvUniqueKey = bvUniqueKey,
            testKey = testKey ?: resourceHelper.getFieldHint(bvUniqueKey),
            label = resourceHelper.getFieldLabel(fieldEntity),
            error = resourceHelper.getValidationMessage(
                bvUniqueKey = bvUniqueKey,
                validationState = dynamicFieldState.validationState,
                selectedCountryCode = selectedCountryCode,
            ),
            sortIndex = resourceHelper.getFieldIndex(bvUniqueKey),
            inputValue = dynamicFieldState.inputValue,
        )
    }
}
