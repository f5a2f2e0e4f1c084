/*
 * Payment link providers, where Gson maps the lowercase JSON names to these constants.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName

enum class PaymentLinkProviderData {
    @SerializedName("elavon")
    ELAVON,

    @SerializedName("stripe")
    STRIPE,
}
