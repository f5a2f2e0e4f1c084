/*
 * Groups the display texts and an image resource for one credit card entry.
 */
package app.payment.details

data class CreditCardDetails(
    val title: String,
    val subtitle: String,
    val selectedText: String?,
    val imageRes: Int
)
