/*
 * Whole review screen: column count, ordered rows, send-button visibility.
 */
package app.payment.review

data class ScreenState(
    val columns: Int,
    val data: List<ReviewItem>,
    val displaySendButton: Boolean,
)
