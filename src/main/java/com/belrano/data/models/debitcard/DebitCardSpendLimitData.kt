package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName

/**
 * Debit card spend limit data, defines different spending quotas
 * */
data class DebitCardSpendLimitData(

    /**
     *
     * Daily debit card spend limit
     * */
    @SerializedName("daily_limit")
    val dailyLimit: Double? = null,

    /**
     *  Monthly debit card spend limit
     * */
    @SerializedName("monthly_limit")
    val monthlyLimit: Double? = null,

    /**
     * Alternate daily debit card spend limit
     * */
    @SerializedName("bv_daily_limit")
    val bvDailyLimit: Double? = null,

    /**
     *  Alternate monthly debit card spend limit
     * */
    @SerializedName("bv_monthly_limit")
    val bvMonthlyLimit: Double? = null,
)
