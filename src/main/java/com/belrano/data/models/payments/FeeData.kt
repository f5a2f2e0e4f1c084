/*
 * Fee as it arrives in JSON, with the amounts kept as strings. Conversion parses these amounts
 * into numbers later.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

data class FeeData (
    @SerializedName(value = "fee_type")
    val type: String? = null,
    @SerializedName(value = "amount_flat")
    val flatAmount: String? = null,
    @SerializedName(value = "amount_percentage")
    val percentage: String? = null,
    @SerializedName(value = "amount_percentage_display")
    val formattedPercentage: String? = null
)
