/*
 * Picks which FieldUiMapper builder turns a DynamicFieldState into a FormField2, first by the
 * entity's field type and then by its bvUniqueKey. It keeps no state and only forwards the
 * caller's country code, test key and default-recipient flag.
 */
package app.dynamicfield

import app.entity.FieldType
import app.entity.PayeeFieldEntity.PayeeFieldKey
import app.international.fields.PayeeFieldModels.DynamicFieldState
import payee.form.FormField2

class FieldViewModelFactory(
    private val uiMapper: FieldUiMapper,
) {

    fun createFieldState(
        fieldState: DynamicFieldState,
        countryCode: String?,
        testKey: String?,
        hasDefaultRecipientType: Boolean,
    ): FormField2? {
        // A field with no type produces no form field; DATE does the same below.
        val fieldType = fieldState.dynamicFieldEntity.fieldType ?: return null
        val bvUniqueKey = fieldState.dynamicFieldEntity.bvUniqueKey
        return when (fieldType) {
            // RADIO and SELECT share one path. The RecipientType key becomes the business/private
            // toggle, and every other key becomes a bottom-sheet select.
            FieldType.RADIO,
            FieldType.SELECT,
                -> when (bvUniqueKey) {
                    // A null country code becomes empty, which never equals "US". The toggle is
                    // then enabled only when there is no default recipient type.
                    PayeeFieldKey.RecipientType.bvUniqueKey -> uiMapper.buildRecipientTypeState(
                        validationState = fieldState.validationState,
                        selectedIndex = fieldState.selectedIndex,
                        selectedCountryCode = countryCode.orEmpty(),
                        hasDefaultRecipientType = hasDefaultRecipientType,
                    )
                    else -> uiMapper.buildSelectState(fieldState, testKey, countryCode.orEmpty())
                }

            // Only the Address key gets the address model, which also carries the country code.
            FieldType.TEXT -> when (bvUniqueKey) {
                PayeeFieldKey.Address.bvUniqueKey -> uiMapper.buildAddressState(
                    dynamicFieldState = fieldState,
                    countryCode = countryCode.orEmpty(),
                    testKey = testKey,
                )

                else -> uiMapper.buildTextState(fieldState, testKey, countryCode.orEmpty())
            }

            FieldType.DISPLAY_LABEL -> uiMapper.buildDisplayLabelState(fieldState, testKey)

            // This when has no else branch, so each FieldType case must be listed here for it to
            // compile.
            FieldType.DATE -> null
        }
    }
}
