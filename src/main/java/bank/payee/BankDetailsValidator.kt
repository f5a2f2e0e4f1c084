/*
 * Runs the interactor's per-field check over every field of each selected currency, stores each
 * resulting state on a copy of its field, and folds the new field lists back into the full
 * currency map. One flag records whether any field came back other than Valid.
 */
package bank.payee

import app.international.fields.PayeeFieldModels.BankFieldsForCurrency
import app.international.fields.PayeeFieldModels.ValidationState.Valid as ValidState
import app.international.payee.PayeeFieldsInteractor

/**
 * Validates bank details for selected currencies.
 */
class BankDetailsValidator(
    private val payeeFieldsInteractor: PayeeFieldsInteractor
) {
    /**
     * Result of bank details validation.
     */
    data class ValidatedBankDetails(
        val hasError: Boolean,
        val validatedMap: Map<String, BankFieldsForCurrency>
    )

    /**
     * Validates bank details for selected currencies.
     */
    fun validate(
        originalMap: Map<String, BankFieldsForCurrency>,
        selectedCurrencies: Map<String, BankFieldsForCurrency>
    ): ValidatedBankDetails {
        /**
         * Set from inside the lambdas below; mapValues and map run eagerly, so it is final before
         * the return.
         */
        var hasError = false
        val validatedFieldsByCurrency = selectedCurrencies.mapValues { (_, currencyFields) ->
            currencyFields.fields.map { field ->
                payeeFieldsInteractor
                    .validateField(field, field.inputValue)
                    .let {
                        if (it != ValidState) {
                            hasError = true
                        }
                        field.copy(validationState = it)
                    }
            }
        }

        /**
         * Keys absent from selectedCurrencies keep their original fields; selected keys missing
         * from originalMap are dropped.
         */
        val validatedMap = originalMap.mapValues { (currencyKey, currencyFields) ->
            validatedFieldsByCurrency[currencyKey]?.let {
                currencyFields.copy(fields = it)
            } ?: currencyFields
        }

        return ValidatedBankDetails(hasError, validatedMap)
    }
}
