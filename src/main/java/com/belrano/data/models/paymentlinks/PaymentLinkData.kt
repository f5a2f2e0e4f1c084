/*
 * Holds one payment link as Gson reads it, with every property mutable, nullable and null by
 * default.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * amount is a String here, while grossSales and the amount in CreatePaymentLinkRequest are
 * Doubles. created is a LocalDateTime, so the Gson setup must be able to read that type.
 */
data class PaymentLinkData(
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("link_status")
    var linkStatus: PaymentLinkStatusData? = null,
    @SerializedName("link")
    var link: String? = null,
    @SerializedName("amount")
    var amount: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("created")
    var created: LocalDateTime? = null,
    @SerializedName("gross_sales")
    var grossSales: Double? = null,
)
