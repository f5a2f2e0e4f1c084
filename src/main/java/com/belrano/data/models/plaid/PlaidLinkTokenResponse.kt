package com.belrano.data.models.plaid

import com.google.gson.annotations.SerializedName

/**
 * The Plaid link token; expiration stays null when its key is absent.
 */
data class PlaidLinkTokenResponse(
    @SerializedName("link_token") val linkToken: String,
    @SerializedName("expiration") val expiration: String? = null,
)
