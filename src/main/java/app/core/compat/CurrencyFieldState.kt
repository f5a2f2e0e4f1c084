/*
 * Models a currency's field refresh as empty, loading, or one of two failures, each carrying the
 * currency key and the affected field state.
 */
package app.core.compat

import app.international.fields.PayeeFieldModels.DynamicFieldState

sealed class CurrencyFieldState {
    data object Empty: CurrencyFieldState()
    data object Loading: CurrencyFieldState()
    data class RefreshFailure(
        val currencyKey: String,
        val fieldState: DynamicFieldState,
    ): CurrencyFieldState()
    data class AsyncValidationFailure(
        val currencyKey: String,
        val fieldState: DynamicFieldState,
    ): CurrencyFieldState()
}
