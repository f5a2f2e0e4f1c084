/*
 * Holds one payment link's data, with amount kept as text and created allowed to be null.
 */
package app.payments.model

import java.time.LocalDateTime

data class PaymentLinkEntity(
    val slug: String,
    val status: LinkStatus,
    val link: String,
    val amount: String,
    val title: String,
    val description: String,
    val created: LocalDateTime?,
    val grossSales: Double
)
