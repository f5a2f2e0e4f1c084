/*
 * The roles that AccountPredicates and the UserRoles extensions test against.
 */
package app.models

enum class UserRole {
    Administrator,
    AuthorizedUser,
    Accountant,
    Slmc,
    ViewOnly,
    Contributor,
    All,
    AuthorizedAdminUser,
    Employee
}
