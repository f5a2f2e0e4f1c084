/*
 * Gson model of deposit limits; either server limit may be absent and stay null.
 */
package com.belrano.data.models.depositcheck

import com.google.gson.annotations.SerializedName

/**
 * Unlike the two limits, minimumDepositAmount has no SerializedName and is non-nullable.
 */
data class DepositAmountLimitData(
    @SerializedName("remaining_limit")
    val remainingLimit: Double?,
    @SerializedName("total_rolling_30_days_limit")
    val totalRolling30DaysLimit: Double?,
    val minimumDepositAmount: Double
)
