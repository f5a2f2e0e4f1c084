package app.address.selection

/**
 * Which of the two address sections of the shipping page a row belongs to.
 */
enum class AddressSectionType {
    SHIPPING,
    BILLING
}
