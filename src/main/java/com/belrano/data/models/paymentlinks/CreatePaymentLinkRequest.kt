/*
 * Holds the request body for creating a payment link. Only description is nullable. The amount is
 * a Double, and the provider and each payment method are the types' own enums.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName

data class CreatePaymentLinkRequest(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("payment_methods")
    val paymentMethods: List<PaymentLinkMethodData>,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("provider")
    val provider: PaymentLinkProviderData,
)
