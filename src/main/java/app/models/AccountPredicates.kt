/*
 * Role checks over a nullable UserRole; a null role matches none of them, so every predicate
 * returns false for it.
 */
package app.models

object AccountPredicates {

    fun isBusinessAdmin(role: UserRole?): Boolean = role.isOwner() || role.isAdmin()

    fun isEmployee(role: UserRole?): Boolean = role == UserRole.Employee

    fun isRestricted(role: UserRole?): Boolean =
        role == UserRole.ViewOnly || role == UserRole.Accountant || role == UserRole.Contributor

    fun isPaymentEligible(role: UserRole?): Boolean =
        isBusinessAdmin(role) || role == UserRole.AuthorizedUser
}
