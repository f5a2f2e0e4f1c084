/*
 * Gson request body for editing an existing payment; memo is sent under the note key.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

/**
 * amount, nextPaymentDate and isContinuouslyRecurring are non-nullable, so callers must always
 * supply them; the other fields may be null.
 */
data class UpdatePaymentData (
    @SerializedName("amount") val amount: Double,
    @SerializedName("payment_type") val paymentMethod: String?,
    @SerializedName("next_payment_date") val nextPaymentDate: LocalDate,
    @SerializedName("number_of_payments") val numberOfPayments: Int?,
    @SerializedName("end_date") val endDate: LocalDate?,
    @SerializedName("note") val memo: String?,
    @SerializedName("is_continuously_recurring") val isContinuouslyRecurring: Boolean
)
