/*
 * JSON CDD status values mapped to constants; PendingClient30 is read from PENDING_CLIENT_30.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

enum class CddStatusData {
    @SerializedName("None")
    None,

    @SerializedName("PENDING_CLIENT")
    PendingClient,

    @SerializedName("PENDING_CLIENT_30")
    PendingClient30
}
