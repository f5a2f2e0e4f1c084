/*
 * Gson reads each payment-method string into the constant whose SerializedName matches; unmatched
 * strings read as null.
 */
package com.belrano.data.models.payee

import com.google.gson.annotations.SerializedName

enum class DefaultPaymentMethodData {
    @SerializedName("e_payment")
    E_PAYMENT,

    @SerializedName("check")
    CHECK,

    @SerializedName("ach_wire")
    ACH_WIRE,

    @SerializedName("international_payment")
    INTL_PAYMENT,
    @SerializedName("belrano_pay")
    BELRANO_PAY

}
