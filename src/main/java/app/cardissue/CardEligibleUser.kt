/*
 * Describes one user's card eligibility; hasMissingInfo is true whenever missingInfo holds any
 * element.
 */
package app.cardissue

data class CardEligibleUser(
    val userFullName: String,
    val userSlug: String,
    val cardEligibility: CardEligibility,
    val missingInfo: Set<Any?>,
) {

    val hasMissingInfo: Boolean
        get() = missingInfo.isNotEmpty()
}
