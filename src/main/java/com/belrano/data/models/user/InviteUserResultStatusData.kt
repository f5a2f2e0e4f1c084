/*
 * Wraps one Gson-mapped user_status value, which toString labels statusData rather than
 * userStatus.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

data class InviteUserResultStatusData(
    @SerializedName("user_status") val userStatus: AccountAccessUserStatusData
) {
    override fun toString(): String = "InviteUserResultStatusData(statusData=$userStatus)"
}
