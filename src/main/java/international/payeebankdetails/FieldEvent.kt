/*
 * Defines two field event kinds, Refresh and AsyncValidation, each carrying a currency key and a
 * DynamicFieldState.
 */
package international.payeebankdetails

import app.international.fields.PayeeFieldModels.DynamicFieldState

/**
 * The base properties are private, so code must match on a subclass to read them.
 */
sealed class FieldEvent(
    private val currencyKey: String,
    private val fieldState: DynamicFieldState,
) {

    data class Refresh(
        val currencyKey: String,
        val fieldState: DynamicFieldState,
    ) : FieldEvent(currencyKey, fieldState)

    data class AsyncValidation(
        val currencyKey: String,
        val fieldState: DynamicFieldState,
    ) : FieldEvent(currencyKey, fieldState)
}
