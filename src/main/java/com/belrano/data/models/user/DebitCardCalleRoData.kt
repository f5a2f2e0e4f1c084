/*
 * Carries a debit card's daily and monthly limits as whole-dollar Long values, each nullable.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

data class DebitCardCalleRoData(
    @SerializedName("daily_limit") var dailyLimitInDollars: Long? = null,
    @SerializedName("monthly_limit") var monthlyLimitInDollars: Long? = null
)
