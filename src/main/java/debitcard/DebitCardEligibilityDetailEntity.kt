/*
 * Pairs whether a card can be issued with an optional reason string.
 */
package debitcard

data class DebitCardEligibilityDetailEntity(
    val canIssue: Boolean,
    val reason: String?,
)
