/*
 * Gson model of the deposit submission reply; each field is nullable, so an absent key arrives as
 * null.
 */
package com.belrano.data.models.depositcheck

import com.google.gson.annotations.SerializedName

data class DepositCheckResultData(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("potential_payment_date")
    val potentialPaymentDate: String?,
    @SerializedName("error")
    val error: String?
)
