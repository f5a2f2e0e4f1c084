/*
 * Request body that sends the self-reported annual income as a whole number.
 */
package com.belrano.data.models.promotion.request

import com.google.gson.annotations.SerializedName

data class SubmitAnnualIncomeRequest(
    @SerializedName("annual_income_self_reported")
    val annualIncomeReported : Int,
)
