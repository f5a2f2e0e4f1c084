/*
 * Holds a bank's full display name and an optional icon for the UI.
 */
package bank.details

data class BankDetailsUiState(
    val icon: String?,
    val bankFullName: String,
)
