/*
 * Carries the identifying, display and fee details of one external credit card.
 */
package app.payment.state

import app.creditcard3.CardType2

data class ExternalCreditCardState(
    val slug: String,
    val maskedPan: String,
    val cardType: CardType2?,
    val cardClass: String?,
    val cardFee: Double?
)
