/*
 * Maps string keys to per-currency field states, with an optional general error resource id.
 */
package payee.form

data class CurrenciesUIState(
    val currenciesWithFields: Map<String, BankFieldsForCurrencyUIState>,
    val currenciesGeneralErrorResID: Int?
)
