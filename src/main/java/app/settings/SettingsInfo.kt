/*
 * Bundles a user role with three untyped lists of section items.
 */
package app.settings

import app.models.UserRole

data class SettingsInfo(
    val role: UserRole,
    val userSectionItems: List<*>,
    val accountsSectionItems: List<*>,
    val generalSectionItems: List<*>
)
