/*
 * Lists the four product states Gson matches against lowercase JSON strings such as active.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

enum class ProductStatusData {
    @SerializedName("active") Active,
    @SerializedName("suspended") Suspended,
    @SerializedName("closed") Closed,
    @SerializedName("rejected") Rejected
}
