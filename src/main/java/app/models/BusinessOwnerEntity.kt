/*
 * Holds a business owner's name, slug and optional access status.
 */
package app.models

data class BusinessOwnerEntity(
    val firstName: String,
    val lastName: String,
    val slug: String,
    val accessUserStatusData: AccessUserStatus?,
)
