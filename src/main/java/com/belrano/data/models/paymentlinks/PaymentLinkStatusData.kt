/*
 * Link status values mapped from active and inactive; Gson reads any other string as null.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName

enum class PaymentLinkStatusData {
    @SerializedName("active")
    Active,

    @SerializedName("inactive")
    Inactive,
}
