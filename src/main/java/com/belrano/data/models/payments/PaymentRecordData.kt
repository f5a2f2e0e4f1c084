/*
 * Record of one payment as read from the server by Gson, with every field nullable and mutable so
 * that a partial JSON object still parses; toPaymentRecord turns it into the domain entity.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * Status, payment type and frequency are enums that Gson matches by their SerializedName strings,
 * and an unrecognized string is read as null.
 */
data class PaymentRecordData(
    @SerializedName("slug")
    var slug: String?,
    @SerializedName("payment_tracker_status")
    var paymentTrackerStatus: PaymentTrackerStatusData?,
    @SerializedName("payee_name")
    var payeeName: String?,
    @SerializedName("account")
    var account: String?,
    @SerializedName("account_nickname")
    var accountNickname: String?,
    @SerializedName("amount")
    var amount: Double?,
    @SerializedName("exchange_rate")
    var exchangeRate: Double?,
    @SerializedName("target_currency_code")
    var targetCurrencyCode: String?,
    @SerializedName("total_fees")
    var totalFees: Double?,
    @SerializedName("total_amount_paid")
    var totalAmountPaid: Double?,
    @SerializedName("payment_type")
    var paymentType: PaymentTypeData?,
    @SerializedName("frequency")
    var frequency: FrequencyData?,
    @SerializedName("start_date")
    var startDate: LocalDateTime?,
    @SerializedName("estimated_arrival_date")
    var estimatedArrivalDate: LocalDateTime?,
)
