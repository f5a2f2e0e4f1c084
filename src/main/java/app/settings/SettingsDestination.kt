/*
 * Defines a closed set of settings destinations: thirteen stateless singleton objects and one
 * Avatar case carrying names, a business name and a role.
 */
package app.settings

import app.models.UserRole

/**
 * Being sealed, its subclasses all live here, so a when over a destination can be exhaustive
 * without an else branch.
 */
sealed class SettingsDestination {
    data object Chat : SettingsDestination()
    data object CompanyInfo : SettingsDestination()
    data object PersonalInfo : SettingsDestination()
    data object  CreditCard : SettingsDestination()
    data object DebitCard : SettingsDestination()
    data object CheckingAccountDetails : SettingsDestination()
    data object TelreDor : SettingsDestination()
    data object Notifications : SettingsDestination()
    data object SignInAndSecurity : SettingsDestination()
    data object ViewDocuments : SettingsDestination()
    data object  HelpAndContact : SettingsDestination()
    data object AccountAccess : SettingsDestination()
    data object SignOut : SettingsDestination()
    /**
     * Avatar is the only case holding data; equal fields make two instances equal.
     */
    data class Avatar(
        val firstName: String,
        val lastName: String,
        val businessName: String,
        val role : UserRole
    ) : SettingsDestination()
}
