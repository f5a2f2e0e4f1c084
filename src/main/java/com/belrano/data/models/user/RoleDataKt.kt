/*
 * Converts roles both ways between the app's UserRole and the Gson-facing RoleData, each constant
 * to its same-named counterpart. Neither when has an else branch, so a constant added to either
 * enum stops compilation until it is mapped here.
 */
package com.belrano.data.models.user

import app.models.UserRole

fun UserRole.toRoleData(): RoleData {
    return when (this) {
        UserRole.Administrator -> RoleData.Administrator
        UserRole.AuthorizedUser -> RoleData.AuthorizedUser
        UserRole.Accountant -> RoleData.Accountant
        UserRole.Slmc -> RoleData.Slmc
        UserRole.ViewOnly -> RoleData.ViewOnly
        UserRole.Contributor -> RoleData.Contributor
        UserRole.AuthorizedAdminUser -> RoleData.AuthorizedAdminUser
        UserRole.Employee -> RoleData.Employee
        UserRole.All -> RoleData.All
    }
}

/**
 * Inverse of toRoleData: converting a role there and back here returns the same role.
 */
fun RoleData.toRoleEntity(): UserRole = when (this) {
    RoleData.Administrator -> UserRole.Administrator
    RoleData.AuthorizedUser -> UserRole.AuthorizedUser
    RoleData.Accountant -> UserRole.Accountant
    RoleData.Slmc -> UserRole.Slmc
    RoleData.ViewOnly -> UserRole.ViewOnly
    RoleData.Contributor -> UserRole.Contributor
    RoleData.AuthorizedAdminUser -> UserRole.AuthorizedAdminUser
    RoleData.Employee -> UserRole.Employee
    RoleData.All -> UserRole.All
}
