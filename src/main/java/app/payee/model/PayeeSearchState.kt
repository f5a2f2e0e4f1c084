/*
 * Search outcomes: no payees held, no match for a possibly null query, or the found payee.
 */
package app.payee.model

import billing.PayeeEntity

internal sealed class PayeeSearchState {
    data object NoContainPayee : PayeeSearchState()
    data class NoFoundPayee(val query: String?) : PayeeSearchState()

    data class PayeeData(val payee: PayeeEntity) : PayeeSearchState()
}
