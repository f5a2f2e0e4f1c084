/*
 * The PIN change key arrives as token, alongside a url; both are nullable.
 */
package com.belrano.data.models.debitcard.response

import com.google.gson.annotations.SerializedName

data class DebitPinTokenResponse(
    @SerializedName("pin_change_key")
    val token: String?,
    @SerializedName("url")
    val url: String?
)
