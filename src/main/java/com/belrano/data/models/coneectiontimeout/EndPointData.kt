/*
 * One endpoint's timeout entry. The fallback and default fields have no snake_case keys and are
 * set by applyTimeouts.
 */
package com.belrano.data.models.coneectiontimeout

import com.google.gson.annotations.SerializedName

data class EndPointData(
    @SerializedName("end_point") val endPoint: String? = null,
    @SerializedName("protocol") val method: String? = null,
    @SerializedName("duration_mills") val durationMills: Int? = null,

    val fallbackMinimumMills: Int? = null,
    val defaultMills: Int? = null,
) {
    // A duration below the fallback minimum is replaced by the default
    fun resolveDurationMills(): Int {
        // Missing values count as -1. With duration 500 and fallback 1000 it returns the default,
        // or 60000 if that is null.
        return if ((durationMills ?: -1) < (fallbackMinimumMills ?: -1)) {
            defaultMills ?: 60000
        } else {
            // Also reached when both duration and fallback are null.
            durationMills ?: defaultMills ?: 60000
        }
    }
}
