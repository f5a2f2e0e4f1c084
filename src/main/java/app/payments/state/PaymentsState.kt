/*
 * Models payments screen states: an initial state, a loaded payment item with an optional external
 * account, or no results for a query.
 */
package app.payments.state

import app.payment.ScheduledPaymentItemEntity
import bank.account.BankAccountEntity

sealed class PaymentsState {

    object Initial : PaymentsState()

    data class PaymentsData(
        val paymentItem: ScheduledPaymentItemEntity,
        val externalAccount: BankAccountEntity?
    ) : PaymentsState()

    data class NoResultsForQuery(val query: String?) : PaymentsState()
}
