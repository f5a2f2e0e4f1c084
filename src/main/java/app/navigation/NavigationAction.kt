package app.navigation

/**
 * The extra steps a domestic payment needs before scheduling: none, the payee's details with the
 * wire information, the wire information only, or the payee's category.
 */
enum class NavigationAction {
    NONE,
    PAYEE_AND_WIRE,
    ADDITIONAL_WIRE_ONLY,
    PAYEE_CATEGORY,
}
