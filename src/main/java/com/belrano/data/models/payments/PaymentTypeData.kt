/*
 * Payment methods as named on the wire: EPayment is carried as RPPS and SameDayAch as
 * ACH_Same_Day.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

enum class PaymentTypeData() {
    @SerializedName("RPPS")
    EPayment,

    @SerializedName("Check")
    Check,

    @SerializedName("Wire")
    Wire,

    @SerializedName("ACH")
    ACH,

    @SerializedName("ACH_Same_Day")
    SameDayAch,

    @SerializedName("International_Wire")
    InternationWire
}
