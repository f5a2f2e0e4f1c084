/*
 * Models a named schedule of time windows read through Moshi, and tests whether a given time falls
 * in one of them.
 */
package com.salesforce.android.smi.network.internal.dto.response.businesshours

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class BusinessHoursInfo(
    val name: String,
    val isActive: Boolean,
    val businessHours: List<BusinessHours>,
    val requestTimestamp: Long = Date().time
) {
    fun isWithinBusinessHours(time: Long = Date().time): Boolean {
        // Both ends of each window count; an inactive schedule always returns false.
        return isActive && businessHours.any { time in it.startTime..it.endTime }
    }
}
