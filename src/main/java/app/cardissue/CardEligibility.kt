package app.cardissue

/**
 * Whether a card can be issued to a user; reason is set only when it can't.
 */
data class CardEligibility(
    val isEligible: Boolean,
    val reason: IneligibilityReason?,
)
