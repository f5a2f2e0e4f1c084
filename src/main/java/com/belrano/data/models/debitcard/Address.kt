/*
 * Holds one postal address decoded from JSON, with each missing key defaulting to an empty string.
 */
package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("address1") val address1: String = "",
    @SerializedName("address2") val aptOrSuite: String = "",
    @SerializedName("city") val city: String = "",
    @SerializedName("state") val state: String = "",
    @SerializedName("postal_code") val postalCode: String = ""
)
