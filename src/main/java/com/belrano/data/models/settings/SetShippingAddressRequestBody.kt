/*
 * Request body choosing, for the credit card billing address and the physical card shipping
 * address, whether the personal or business address is used.
 */
package com.belrano.data.models.settings

import com.google.gson.annotations.SerializedName

data class SetShippingAddressRequestBody(
        @SerializedName("credit_card_billing_address") val billingAddress: ShippingAddressType,
        @SerializedName("physical_card_ship_address") val shippingAddress: ShippingAddressType
) {
    /**
     * Gson writes these as Personal and Business through SerializedName, not as the Kotlin names.
     */
    enum class ShippingAddressType {
        @SerializedName("Personal") PERSONAL,
        @SerializedName("Business") BUSINESS
    }
}
