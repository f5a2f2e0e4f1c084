/*
 * Holds the global timeout settings and the per-endpoint entries. It checks that both global
 * values are present and can push them into every endpoint entry in place.
 */
package com.belrano.data.models.coneectiontimeout

import com.google.gson.annotations.SerializedName

data class ConnectionTimeoutData(
    @SerializedName("fallback_minimum_mills") val fallbackMinimumMills: Int? = null,
    @SerializedName("default_mills") val defaultMills: Int? = null,
    @SerializedName("end_points") val endPoints: MutableList<EndPointData>? = null
) {
    fun isValid(): Boolean {
        return fallbackMinimumMills != null &&
                defaultMills != null
    }

    /**
     * Does nothing when endPoints is null. Each endpoint gets both global values, even where it
     * already had its own.
     */
    fun applyTimeouts() {
        endPoints?.let { nonNullEndPoints ->
            val updatedEndpoints = nonNullEndPoints.map { endPoint ->
                endPoint.copy(
                    fallbackMinimumMills = fallbackMinimumMills,
                    defaultMills = defaultMills
                )
            }
            // Clearing and refilling keeps the same list instance, so anything holding this list
            // sees the new entries.
            nonNullEndPoints.clear()
            nonNullEndPoints.addAll(updatedEndpoints)
        }
    }
}
