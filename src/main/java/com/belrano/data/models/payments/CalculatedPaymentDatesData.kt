/*
 * Calculated payment dates: an optional list of holiday dates, plus the earliest dates grouped by
 * payment source, which is declared non-null.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class CalculatedPaymentDatesData(
    @SerializedName("holidays")
    val holidays: List<LocalDate>? = null,
    @SerializedName("earliest_payment_dates")
    val earliestPaymentDates: EarliestDatesByPaymentSourceData,
)
