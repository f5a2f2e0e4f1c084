/*
 * Turns one currency's stored values and form schema into the field state the form shows, marking
 * the currency selected only when values exist for its code.
 */
package bank.payee

import app.entity.FormSchemaEntity
import app.entity.PayeeFieldGroup
import app.entity.PayeeValuesForUpdateEntity
import app.international.fields.PayeeFieldModels.BankFieldsForCurrency
import app.international.fields.PayeeFieldModels.DynamicFieldState

/**
 * Builds currency fields state from payee entity.
 */
class CurrencyStateBuilder {

    /**
     * Builds BankFieldsForCurrency from PayeeFieldGroup and updateValues.
     */
    fun buildCurrencyState(
        currency: PayeeFieldGroup,
        updateValues: PayeeValuesForUpdateEntity,
        currencyName: String
    ): BankFieldsForCurrency {
        // No values for this code gives an unselected entry with no fields.
        val currencyValues = updateValues.formValues.dynamicFields[currency.currencyCode]
            ?: return BankFieldsForCurrency(
                currencyDisplayName = currencyName,
                isSelected = false,
                fields = emptyList(),
                false
            )

        // A missing schema, or one of another type, gives a selected currency with no fields.
        val schema = updateValues.dynamicFormSchema[currency.currencyCode] as? FormSchemaEntity
        val fields = schema?.fields?.map { field ->
            val value = currencyValues[field.bvUniqueKey]
            // Index of the stored value among the allowed keys: keys [A, B] with value B gives 1,
            // while value C gives -1, which becomes null, as does a field without allowedValues.
            val selectedIndex = field.allowedValues
                ?.indexOfFirst { it.key == value }
                ?.takeIf { it >= 0 }

            DynamicFieldState(
                dynamicFieldEntity = field,
                inputValue = value,
                selectedIndex = selectedIndex
            )
        }

        return BankFieldsForCurrency(
            currencyDisplayName = currencyName,
            isSelected = true,
            fields = fields.orEmpty(),
            false
        )
    }
}
