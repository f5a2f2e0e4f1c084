/*
 * Account balance figures read by Gson; every field is a nullable String defaulting to null, so
 * missing keys stay null.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

data class Balance(
    @SerializedName("balance") val balance: String? = null,
    @SerializedName("available_credit") val availableCredit: String? = null,
    @SerializedName("current_running_minimum_due") val currentRunningMinimumDue: String? = null,
    @SerializedName("reward_balance") val rewardBalance: String? = null,
)
