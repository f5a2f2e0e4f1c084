/*
 * User roles as Gson reads them; every key is uppercase except all, and the JSON value must match
 * that casing exactly.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

enum class RoleData {
    @SerializedName("ADMINISTRATOR") Administrator,
    @SerializedName("AUTHORIZED_USER") AuthorizedUser,
    @SerializedName("ACCOUNTANT") Accountant,
    @SerializedName("SLMC") Slmc,
    @SerializedName("VIEW_ONLY") ViewOnly,
    @SerializedName("CONTRIBUTOR") Contributor,
    @SerializedName("all") All,
    /**
     * The key AUTHORIZED_USER_ADMIN fills AuthorizedAdminUser, with the word order differing from
     * the key.
     */
    @SerializedName("AUTHORIZED_USER_ADMIN") AuthorizedAdminUser,
    @SerializedName("EMPLOYEE") Employee
}
