/*
 * Request body asking to redeem a reward amount for the account identified by its slug.
 */
package com.belrano.data.models.creaditcard.request

import com.google.gson.annotations.SerializedName

data class RewardRequestBody(
    @SerializedName("account_slug")
    private val accountSlug: String,
    @SerializedName("amount_to_redeem")
    private val amountToRedeem: Double
)
