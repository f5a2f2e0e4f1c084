/*
 * Gson model of payee availability: a flag plus reason and message, each null when absent from
 * JSON.
 */
package com.belrano.data.models.payee

import com.google.gson.annotations.SerializedName

data class PayeeAvailabilityData(
    @SerializedName("available")
    val available: Boolean? = null,

    @SerializedName("reason")
    val reason: String? = null,

    @SerializedName("message")
    val message: String? = null,
)
