/*
 * Optional next payment date and estimated arrival date, both typed as LocalDate.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class ForecastedDateData(
    @SerializedName("next_payment_date")
    val nextPaymentDate: LocalDate? = null,
    @SerializedName("eta_date")
    val etaDate: LocalDate? = null
)
