/*
 * Alert frequencies, written and read by Gson as the lowercase SerializedName strings.
 */
package com.belrano.data.models.notifications

import com.google.gson.annotations.SerializedName

enum class FrequencyData {
    @SerializedName("weekly")
    WEEKLY,

    @SerializedName("daily")
    DAILY,

    @SerializedName("monthly")
    MONTHLY,
}
