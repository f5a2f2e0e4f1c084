/*
 * Per-method payment dates under the JSON keys ACH, RPPS, Check, Wire, ACH_Same_Day,
 * International_Wire and Belrano_Pay. Any method missing from the response stays null.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

data class DatesByPaymentMethodData(
    @SerializedName("ACH")
    val ach: PaymentDateData? = null,
    @SerializedName("RPPS")
    val rpps: PaymentDateData? = null,
    @SerializedName("Check")
    val check: PaymentDateData? = null,
    @SerializedName("Wire")
    val wire: PaymentDateData? = null,
    @SerializedName("ACH_Same_Day")
    val achSameDay: PaymentDateData? = null,
    @SerializedName("International_Wire")
    val internationalWire: PaymentDateData? = null,
    @SerializedName("Belrano_Pay")
    val belranoPay: PaymentDateData? = null,
)
