/*
 * Card screen state; the debit billing address is structured, the credit one a plain string.
 */
package app.ui.cards

import debitcard.DebitCardEntity

data class CardState(
    val cardDetails: CardDetails,
    val actions: List<CardAction>,
    val title: String? = null,
    val billingAddressDebit: DebitCardEntity.DebitAddress? = null,
    val billingAddressCredit: String? = null
)
