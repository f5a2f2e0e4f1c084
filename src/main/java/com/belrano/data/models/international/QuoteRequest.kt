/*
 * Request body for a new quote in which every property is required and targetAmount is sent as a
 * JSON number.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class QuoteRequest(
    @SerializedName("target_currency_code")
    val targetCurrency: String,
    @SerializedName("target_country_code")
    val targetCountry: String,
    @SerializedName("target_amount")
    val targetAmount: Double,
    @SerializedName("quote_id")
    val id: String,
)
