/*
 * Holds display text for one external account row, plus its optional AccountState.
 */
package app.account.verification

import bank.account.AccountState

data class ExternalAccountUiState(
    val id: String,
    val title: String,
    val iconUrl: String,
    val statusText: String?,
    val statusActionText: String?,
    val state: AccountState?,
)
