/*
 * JSON status values bound by name to their constants; the mappers convert each one to the
 * matching AccessUserStatus.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

enum class AccountAccessUserStatusData {
    @SerializedName("CREATED")
    CREATED,

    @SerializedName("ACTIVE")
    ACTIVE,

    @SerializedName("ACTIVATION_EXPIRED")
    ACTIVATION_EXPIRED,

    @SerializedName("PENDING_ACTIVATION")
    PENDING_ACTIVATION,

    @SerializedName("INACTIVE")
    INACTIVE
}
