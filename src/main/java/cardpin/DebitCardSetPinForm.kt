/*
 * Holds one card's new PIN entry and a validity flag.
 */
package cardpin

data class DebitCardSetPinForm(
    val cardId: String,
    val pin: String,
    val isValid: Boolean,
)
