/*
 * Checks on a nullable role; a null role fails each one.
 */
package app.models

fun UserRole?.isOwner(): Boolean = this == UserRole.Administrator

fun UserRole?.isAdmin(): Boolean = this == UserRole.AuthorizedAdminUser

fun UserRole?.hasCardAccess(): Boolean = isOwner() || isAdmin()
