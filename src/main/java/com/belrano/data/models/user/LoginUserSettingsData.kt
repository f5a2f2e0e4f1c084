/*
 * Holds the Personal or Business choice for credit card shipping and billing addresses, both
 * nullable; toUserEntity turns each into a PaymentSourceType.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

data class LoginUserSettingsData(
    @SerializedName("credit_card_ship_address")
    val creditCardShipAddress: ShippingOptionData?,
    @SerializedName("credit_card_billing_address")
    val creditCardBillingAddress: ShippingOptionData?
) {
    override fun toString(): String =
        "LoginUserSettingsData(creditCardShipAddress=$creditCardShipAddress, creditCardBillingAddress=$creditCardBillingAddress)"
}
