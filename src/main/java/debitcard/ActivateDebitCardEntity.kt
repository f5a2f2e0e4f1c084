/*
 * Groups a card slug, its last four digits, and its expiry month and year, all as strings.
 */
package debitcard

data class ActivateDebitCardEntity(
    val slug: String,
    val last4Digits: String,
    val expiryMonth: String,
    val expiryYear: String
)
