/*
 * The created payment link's slug and its link, both read from JSON.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName

data class CreatePaymentLinkResponse(
    @SerializedName("slug")
    val slug: String,
    @SerializedName("link")
    val link: String,
)
