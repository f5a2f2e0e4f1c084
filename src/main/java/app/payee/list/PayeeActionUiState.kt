/*
 * Pairs one payee with the actions offered for it.
 */
package app.payee.list

import billing.PayeeEntity

internal data class PayeeActionUiState(
    val payee: PayeeEntity,
    val actions: List<PayeeAction>,
)
