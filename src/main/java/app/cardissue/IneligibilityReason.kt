package app.cardissue

/**
 * Why a user can't be issued a card.
 */
enum class IneligibilityReason {
    InviteNotAccepted,
    PhysicalCardAlreadyIssued,
    VirtualCardAlreadyIssued,
}
