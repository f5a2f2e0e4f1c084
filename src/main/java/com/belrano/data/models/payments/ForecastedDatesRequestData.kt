/*
 * Request body for forecasting payment dates; Gson writes each field under the snake_case key
 * named in its SerializedName annotation.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

/**
 * Only the start date may be null; numberOfPayments goes out under the key payment_number.
 */
data class ForecastedDatesRequestData(
    @SerializedName("start_payment_date")
    val startPaymentDate: LocalDate?,
    @SerializedName("time_frame_in_days")
    val timeFrameInDays: Int,
    @SerializedName("payment_number")
    val numberOfPayments: Int,
    @SerializedName("fund_source")
    val fundSource: String,
    @SerializedName("payment_method")
    val paymentMethod: String,
    @SerializedName("frequency")
    val scheduleFrequency: String
)
