/*
 * Holds gross and net sales amounts and percents as Gson reads them. All four are mutable,
 * nullable and default to null, so any absent key stays null.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName

data class GrossNetSalesData(
    @SerializedName("gross_sales_amount")
    var grossAmount: Double? = null,
    @SerializedName("gross_sales_percent")
    var grossPercent: Double? = null,
    @SerializedName("net_sales_amount")
    var netAmount: Double? = null,
    @SerializedName("net_sales_percent")
    var netPercent: Double? = null,
)
