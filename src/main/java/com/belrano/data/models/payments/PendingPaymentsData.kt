/*
 * Gson-mapped response holding optional scheduled and pending payment summaries; either may be
 * absent.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

data class PendingPaymentsData(
    @SerializedName("scheduled") val schedule: PendingPaymentInfoData? = null,
    @SerializedName("pending") val pending: PendingPaymentInfoData? = null,
)
