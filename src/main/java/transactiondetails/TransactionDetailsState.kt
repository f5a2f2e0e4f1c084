/*
 * Holds what the transaction details screen shows: the details and the payment tracker.
 */
package transactiondetails

import app.payment5.TransactionDetailsEntity
import app.payment5.TransactionPaymentTrackerEntity

data class TransactionDetailsState(
    val detailsSection: TransactionDetailsEntity,
    val trackerSection: TransactionPaymentTrackerEntity
)
