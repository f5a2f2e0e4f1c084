/*
 * Gson model for daily and monthly utilized amounts; a missing key leaves null.
 */
package com.belrano.data.models.settings

import com.google.gson.annotations.SerializedName

data class LimitUtilizationData(
        @SerializedName("daily") val dailyUtilized: Double? = null,
        @SerializedName("monthly") val monthlyUtilized: Double? = null)
