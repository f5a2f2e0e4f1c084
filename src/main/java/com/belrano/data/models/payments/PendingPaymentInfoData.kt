/*
 * Summary of pending payments as a total amount and a count, each null when absent.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

data class PendingPaymentInfoData(
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("count")
    val count: Int? = null
)
