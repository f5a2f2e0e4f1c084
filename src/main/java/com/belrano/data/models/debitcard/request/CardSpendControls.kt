/*
 * Card spending limits and ATM switch for Gson; both dollar limits are sent as strings, not
 * numbers.
 */
package com.belrano.data.models.debitcard.request

import com.google.gson.annotations.SerializedName

data class CardSpendControls(
    @SerializedName("monthly_limit")
    val monthlyLimitInDollars: String,
    @SerializedName("daily_limit")
    val dailyLimitInDollars: String,
    @SerializedName("atm_enabled")
    val atmEnabled: Boolean,
)
