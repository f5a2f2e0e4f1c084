/*
 * Fee quote request body that sends a list of scheduled payments under the key payments.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

data class PaymentsFeesRequestData (
    @SerializedName("payments")
    val payments: List<SchedulePaymentRequestData>
)
