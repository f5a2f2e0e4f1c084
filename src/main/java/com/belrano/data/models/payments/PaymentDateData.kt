/*
 * Holds the earliest send date and ETA of a payment; either one stays null when it is absent from
 * the JSON.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class PaymentDateData (
    @SerializedName("earliest_send_date")
    val earliestSendDate: LocalDate? = null,
    @SerializedName("eta_date")
    val etaDate: LocalDate? = null
)
