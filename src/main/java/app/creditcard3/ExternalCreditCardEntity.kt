/*
 * Describes an external card by holder name, masked number and card attributes.
 */
package app.creditcard3

/**
 * Every field has a default, with text fields empty and the rest null, so any subset can be
 * passed.
 */
data class ExternalCreditCardEntity(
    val id: Int? = null,
    val slug: String = "",
    val cardHolderFullName: String = "",
    val cardHolderFirstName: String = "",
    val cardHolderLastName: String = "",
    val maskedPan: String = "",
    val cardType: CardType2? = null,
    val cardIssueType: CardIssueType? = null,
    val cardStatus: CardStatus2? = null,
    val cardClass: String? = null
)
