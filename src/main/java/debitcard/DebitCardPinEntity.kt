/*
 * Pairs a user id with a card id, both as strings.
 */
package debitcard

data class DebitCardPinEntity(
    val userId: String,
    val cardId: String
)
