/*
 * Copies each currency's fields, turning any field whose bvUniqueKey has a non-empty message in
 * the error map into an AsyncValidation state that carries that message and its current input, or
 * an empty string when the input is null.
 */
package bank.payee

import app.international.fields.PayeeFieldModels.BankFieldsForCurrency
import app.international.fields.PayeeFieldModels.ValidationState.AsyncValidation
import app.util.isNotNullOrEmpty

/**
 * Maps API validation errors to specific fields.
 */
class CurrencyErrorMapper {

    /**
     * Attaches specific error messages to fields based on API validation errors.
     */
    fun attachErrorMessages(
        currentCurrenciesMap: Map<String, BankFieldsForCurrency>,
        bvKeyToErrorMap: Map<String, String>
    ): Map<String, BankFieldsForCurrency> {
        // Fields with no entry or an empty message are returned untouched, so their earlier
        // validation state stays.
        return currentCurrenciesMap.mapValues { (_, currencyFields) ->
            currencyFields.copy(
                fields = currencyFields.fields.map { field ->
                    bvKeyToErrorMap[field.dynamicFieldEntity.bvUniqueKey]
                        ?.takeIf { it.isNotNullOrEmpty() }
                        ?.let { errorMessage ->
                            field.copy(
                                validationState = AsyncValidation(
                                    errorMessage = errorMessage,
                                    value = field.inputValue.orEmpty()
                                )
                            )
                        } ?: field
                }
            )
        }
    }
}
