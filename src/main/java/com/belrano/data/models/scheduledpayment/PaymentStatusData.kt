/*
 * Two payment statuses, each serialized by Gson as its quoted text.
 */
package com.belrano.data.models.scheduledpayment

import com.google.gson.annotations.SerializedName

enum class PaymentStatusData {
    @SerializedName("Requested") REQUESTED,
    @SerializedName("In Process") IN_PROCESS,
}
