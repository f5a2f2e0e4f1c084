/*
 * Quote response as read from JSON, with the rate and amounts kept as strings and converted later
 * by toQuoteModel. The two timestamps are typed as LocalDateTime.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * Every property is nullable and defaults to null, so a key the response leaves out stays null
 * here.
 */
data class QuoteData(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("slug")
    val slug: String? = null,

    @SerializedName("exchange_rate")
    val exchangeRate: String? = null,

    @SerializedName("expiration_dt")
    val expirationDate: LocalDateTime? = null,

    @SerializedName("estimated_delivery_dt")
    val deliveryDate: LocalDateTime? = null,

    @SerializedName("target_amount")
    val targetAmount: String? = null,

    @SerializedName("source_amount")
    val sourceAmount: String? = null,

    @SerializedName("target_currency_code")
    val targetCurrency: String? = null,

    @SerializedName("target_country_code")
    val targetCountry: String? = null,

    @SerializedName("display_quote_expiration_disclaimer")
    val shouldShowDisclaimer: Boolean? = null
)
