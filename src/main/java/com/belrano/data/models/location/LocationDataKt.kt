/*
 * Copies an Android Location's latitude, longitude and accuracy into a LocationData.
 */
package com.belrano.data.models.location

import android.location.Location

fun Location.toLocationData(): LocationData =
    LocationData(
        latitude = this.latitude,
        longitude = this.longitude,
        accuracy = this.accuracy
    )
