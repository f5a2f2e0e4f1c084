/*
 * Payment link methods, where Gson maps the JSON value card to CARD.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName

enum class PaymentLinkMethodData {
    @SerializedName("card")
    CARD,
}
