/*
 * Immutable position fix of latitude, longitude and accuracy, with value equality and hashing.
 */
package com.belrano.data.models.location

class LocationData(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationData) return false

        // compareTo gives a total order, so two NaN values count as equal and 0.0 differs from
        // -0.0, which matches how Double.hashCode treats them.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (accuracy.compareTo(other.accuracy) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + accuracy.hashCode()
        return result
    }

    override fun toString(): String =
        "LocationData(latitude=$latitude, longitude=$longitude, accuracy=$accuracy)"
}
