/*
 * A company the user belongs to; only slug is required.
 */
package app.company

import app.models.UserRole

data class Company(
    val slug: String,
    val businessName: String?,
    val role: UserRole?,
    val mobileSubTitle: String?,
    val isMobileDisabled: Boolean?,
)
