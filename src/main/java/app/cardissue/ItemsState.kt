package app.cardissue

/**
 * The footer under the cardholder list: how many cards of each kind a cardholder may get.
 */
enum class ItemsState {
    CreditOnePhysicalOneVirtual,
    DebitOnePhysical,
}
