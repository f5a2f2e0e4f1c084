/*
 * Holds one card's PIN entry, its repeated entry and a validity flag.
 */
package cardpin

data class DebitCardConfirmPinForm(
    val cardId: String,
    val pin: String,
    val confirmPin: String,
    val isValid: Boolean,
)
