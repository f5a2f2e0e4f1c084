/*
 * Request body for a credit card payment, serialized by Gson under the annotated keys rather than
 * the property names.
 */
package com.belrano.data.models.creaditcard.request

import com.google.gson.annotations.SerializedName

/**
 * paymentAmount is nullable, so a body can be built without an amount.
 */
data class CreditCardMakePaymentRequestBody(
    @SerializedName("account")
    private val creditCardAccountSlug: String,
    @SerializedName("payment_type")
    private val paymentType: String,
    @SerializedName("client_bank_account")
    private val bankAccountId: Int,
    @SerializedName("payment_amount")
    private val paymentAmount: Double?
)
