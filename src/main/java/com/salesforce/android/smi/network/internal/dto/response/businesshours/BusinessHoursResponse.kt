/*
 * Pairs a business-hours schedule with a separate timestamp value.
 */
package com.salesforce.android.smi.network.internal.dto.response.businesshours

data class BusinessHoursResponse(
    val businessHoursInfo: BusinessHoursInfo,
    val timestamp: Long
)
