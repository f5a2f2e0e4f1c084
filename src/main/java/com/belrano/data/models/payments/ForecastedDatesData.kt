/*
 * Wraps the JSON dates array as a list of ForecastedDateData entries.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

data class ForecastedDatesData(
    @SerializedName("dates")
    val dates: List<ForecastedDateData>
)
