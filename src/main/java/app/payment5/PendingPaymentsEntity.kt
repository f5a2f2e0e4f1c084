/*
 * Holds schedule and pending summaries, both null unless passed in.
 */
package app.payment5

data class PendingPaymentsEntity(
        val schedule: PendingPaymentInfoEntity? = null,
        val pending: PendingPaymentInfoEntity? = null
)
