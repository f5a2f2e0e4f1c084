/*
 * Fee quote response holding a single total read from total_calculated_fees.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

data class PaymentsFeesData (
    @SerializedName("total_calculated_fees")
    var totalFees: Double
)
