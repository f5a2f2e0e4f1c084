/*
 * Immutable screen state: a title plus two flags that default to false and true.
 */
package app.amountinput

data class AmountInputUiState(
    val pageTitle: String,
    val showAmountIsRequired: Boolean = false,
    val withTopBar: Boolean = true
)
