package app.dynamicfield


import com.belrano.app.R
import android.content.Context
import app.entity.InternationalDynamicFieldEntity
import app.entity.PayeeFieldEntity.LegalEntityType
import app.entity.PayeeFieldEntity.PayeeFieldKey
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.fields.PayeeFieldModels.ValidationState
import app.toggle.ToggleItem
import app.util.intOrZero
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
         * A suggested display label takes precedence; otherwise the label comes from the key, and
         * unknown keys such as RecipientType get an empty label.
         */
        fun getFieldLabel(dynamicFieldEntity: InternationalDynamicFieldEntity): String =
            mapIfNotEmpty(dynamicFieldEntity.suggestedDisplayLabel) { it } ?: when (dynamicFieldEntity.bvUniqueKey) {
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
         * The hint also serves as the default test key in the builders below, so changing a hint
         * string changes that test key. Unknown keys give "".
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
         * Only Email and PostCode have North America wording. Every other key, and every key
         * outside North America, gets the generic pattern message.
         */
        private fun defaultErrorMessage(bvUniqueKey: String, isNorthAmerica: Boolean): String =
            when {
                bvUniqueKey == PayeeFieldKey.Email.bvUniqueKey && isNorthAmerica -> context.getString(R.string.regex_error_message_north_america)
                bvUniqueKey == PayeeFieldKey.PostCode.bvUniqueKey && isNorthAmerica -> context.getString(R.string.international_postcode_error_north_america)
                else -> context.getString(R.string.regex_error_message)
            }

        /**
         * Gives each field its position in the form, with RecipientType first. Keys not listed
         * here get -1, so keep this mapping in step with the label and hint mappings when adding a
         * key.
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
         * A null result means no error is shown. AsyncValidation passes its message through
         * unchanged.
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

            is ValidationState.Pattern2 -> {
                // Each part is built only when its source is non-empty, so a missing format or
                // example leaves a null or empty entry. Those entries are dropped before joining.
                val formatRequirement =
                    mapIfNotEmpty(validationState.format) { context.getString(R.string.global_text_regex_format_requirement, it) }
                val example = mapIfNotEmpty(validationState.example) { context.getString(R.string.global_text_regex_example, it) }

                // With both parts present the message is "<format text>, <example text>", and with
                // one part it is just that part. With neither, the key-specific default applies.
                mapIfNotEmpty(
                    listOf(formatRequirement, example)
                        .filterNot { it.isNullOrEmpty() }
                        .joinToString(", "),
                ) { it }
                    ?: defaultErrorMessage(
                        bvUniqueKey = bvUniqueKey,
                        isNorthAmerica = selectedCountryCode == "US",
                    )
            }

            ValidationState.Required -> context.getString(R.string.international_payee_is_required)
            ValidationState.ValidState -> null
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
    ): FormField2.AddressField {
        val fieldEntity = dynamicFieldState.dynamicFieldEntity
        val bvUniqueKey = fieldEntity.bvUniqueKey

        // The country code is passed both for error wording and as the field's own selected
        // country.
        return FormField2.AddressField(
            id = bvUniqueKey,
            testKey = testKey ?: resourceHelper.getFieldHint(bvUniqueKey),
            label = resourceHelper.getFieldLabel(fieldEntity),
            error = resourceHelper.getValidationMessage(
                bvUniqueKey = bvUniqueKey,
                validationState = dynamicFieldState.validationState,
                selectedCountryCode = countryCode,
            ),
            index = resourceHelper.getFieldIndex(bvUniqueKey),
            inputValue = dynamicFieldState.inputValue,
            selectedCountryCode = countryCode,
        )
    }

    /**
     * Builds a display-only label field for DISPLAY_LABEL field types.
     */
    fun buildDisplayLabelState(
        dynamicFieldState: DynamicFieldState,
        testKey: String?,
    ): FormField2.LabelField {
        val fieldEntity = dynamicFieldState.dynamicFieldEntity
        val bvUniqueKey = fieldEntity.bvUniqueKey

        // Unlike the other builders, a missing test key falls back to "" rather than the hint.
        // Display labels carry no error.
        return FormField2.LabelField(
            id = bvUniqueKey,
            testKey = testKey ?: "",
            label = resourceHelper.getFieldLabel(fieldEntity),
            index = resourceHelper.getFieldIndex(bvUniqueKey),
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
    ): FormField2.ToggleField = FormField2.ToggleField(
        id = PayeeFieldKey.RecipientType.bvUniqueKey,
        testKey = "",
        label = "",
        error = resourceHelper.getValidationMessage(
            bvUniqueKey = PayeeFieldKey.RecipientType.bvUniqueKey,
            validationState = validationState,
            selectedCountryCode = selectedCountryCode,
        ),
        index = resourceHelper.getFieldIndex(PayeeFieldKey.RecipientType.bvUniqueKey),
        firstItem = ToggleItem(
            label = context.getString(R.string.business_label),
            resId = R.string.business_toggle,
            value = LegalEntityType.BUSINESS.key,
        ),
        secondItem = ToggleItem(
            label = context.getString(R.string.private_label),
            resId = R.string.private_toggle,
            value = LegalEntityType.PRIVATE.key,
        ),
        selectedIndex = intOrZero(selectedIndex),
        isEnabled = selectedCountryCode == "US" || !hasDefaultRecipientType,
    )

    fun buildSelectState(
        dynamicFieldState: DynamicFieldState,
        testKey: String?,
        selectedCountryCode: String,
    ): FormField2.SelectField {
        val fieldEntity = dynamicFieldState.dynamicFieldEntity
        // A null list yields a select with no items and no selection.
        val allowedValues = dynamicFieldState.dynamicFieldEntity.allowedValues ?: emptyList()
        val selectedIndex = dynamicFieldState.selectedIndex

        // At most one item is marked selected. A null or out-of-range index marks none, which
        // leaves selectedItem null.
        val bottomSheetItems = allowedValues.mapIndexed { index, value ->
            BottomSheetItem(
                value = value.key,
                label = value.name,
                isSelected = selectedIndex != null && index == selectedIndex,
            )
        }

        val bvUniqueKey = fieldEntity.bvUniqueKey
        val selectedItem = bottomSheetItems.firstOrNull { it.isSelected == true }
        return FormField2.SelectField(
            id = bvUniqueKey,
            testKey = testKey ?: resourceHelper.getFieldHint(bvUniqueKey),
            label = resourceHelper.getFieldLabel(fieldEntity),
            error = resourceHelper.getValidationMessage(
                bvUniqueKey = bvUniqueKey,
                validationState = dynamicFieldState.validationState,
                selectedCountryCode = selectedCountryCode,
            ),
            index = resourceHelper.getFieldIndex(bvUniqueKey),
            items = bottomSheetItems,
            selectedItem = selectedItem,
        )
    }

    fun buildTextState(
        dynamicFieldState: DynamicFieldState,
        testKey: String?,
        selectedCountryCode: String,
    ): FormField2.TextField {
        val fieldEntity = dynamicFieldState.dynamicFieldEntity
        val bvUniqueKey = fieldEntity.bvUniqueKey
        return FormField2.TextField(
            id = bvUniqueKey,
            testKey = testKey ?: resourceHelper.getFieldHint(bvUniqueKey),
            label = resourceHelper.getFieldLabel(fieldEntity),
            error = resourceHelper.getValidationMessage(
                bvUniqueKey = bvUniqueKey,
                validationState = dynamicFieldState.validationState,
                selectedCountryCode = selectedCountryCode,
            ),
            index = resourceHelper.getFieldIndex(bvUniqueKey),
            inputValue = dynamicFieldState.inputValue,
        )
    }
}
