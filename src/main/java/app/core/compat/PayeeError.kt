/*
 * Throwable payee errors that submission code returns as failure causes.
 */
package app.core.compat

sealed class PayeeError: Throwable() {
    data object MissingPayeeInfoError: PayeeError()
    data object NoCurrencySelectedError: PayeeError()
}
