/*
 * Request body for autopay settings, serialized by Gson under the annotated keys; the other amount
 * and annual income may be null.
 */
package com.belrano.data.models.creaditcard.request

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the keys, e.g. paymentType is sent as auto_pay_amount_option.
 */
data class CreditCardUpdatePaymentSettingRequestBody(
    @SerializedName("auto_pay_amount_option")
    private val paymentType: String,
    @SerializedName("funding_bank_account_id")
    private val bankAccountId: Int,
    @SerializedName("auto_pay_other_amount_value")
    private val paymentAmount: Double?,
    @SerializedName("annual_income_self_reported")
    private val annualIncome: Int?,
)
