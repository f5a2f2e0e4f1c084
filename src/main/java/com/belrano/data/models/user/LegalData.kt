/*
 * Carries a business's address fields as Gson reads them from snake_case keys; every field is
 * nullable, so a missing key leaves that field null.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

data class LegalData(
    @SerializedName("business_address") val businessAddress: String?,
    @SerializedName("business_address_city") val businessAddressCity: String?,
    @SerializedName("business_address_state") val businessAddressState: String?,
    @SerializedName("business_address_zip") val businessAddressZip: String?,
    @SerializedName("business_shipping_address") val businessShippingAddress: String?
) {
    /**
     * The labels for city, state and zip are shortened here, so logged names differ from the
     * property names.
     */
    override fun toString(): String =
        "LegalData(businessAddress=$businessAddress, businessCity=$businessAddressCity, businessState=$businessAddressState, " +
                "businessZip=$businessAddressZip, businessShippingAddress=$businessShippingAddress)"
}
