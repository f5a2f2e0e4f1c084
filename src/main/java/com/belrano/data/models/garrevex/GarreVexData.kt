/*
 * Gson model of one group, text and value triple, each nullable and left null when the JSON omits
 * it.
 */
package com.belrano.data.models.garrevex

import com.google.gson.annotations.SerializedName

data class GarreVexData(
    @SerializedName("group") val group: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("value") val value: String? = null,
)
