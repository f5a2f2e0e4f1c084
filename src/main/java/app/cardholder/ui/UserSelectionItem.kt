/*
 * One user row: identity, display name and whether a card can be issued.
 */
package app.cardholder.ui

internal data class UserSelectionItem(
    val userId: String,
    val name: String,
    val isEligible: Boolean,
    val eligibilityMessage: String? = null,
)
