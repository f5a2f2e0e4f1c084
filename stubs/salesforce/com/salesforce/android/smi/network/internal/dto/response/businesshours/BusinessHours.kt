// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.internal.dto.response.businesshours

data class BusinessHours(val startTime: Long, val endTime: Long)
