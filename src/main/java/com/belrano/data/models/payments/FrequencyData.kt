/*
 * Frequencies of a payment schedule, each matched by Gson to a lowercase wire name such as
 * biweekly.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

enum class FrequencyData {
    @SerializedName("once")
    OneTime,

    @SerializedName("weekly")
    Weekly,

    @SerializedName("biweekly")
    BiWeekly,

    @SerializedName("monthly")
    Monthly
}
