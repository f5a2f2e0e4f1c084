/*
 * Address as Gson reads and writes it in JSON; all five fields are nullable, so any of them may be
 * absent.
 */
package com.belrano.data.models.scheduledpayment

import com.google.gson.annotations.SerializedName

data class AddressData(
    @SerializedName("city")
    val city: String?,
    @SerializedName("extra")
    val extra: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("streetAddress")
    val streetAddress: String?,
    @SerializedName("zip")
    val zip: String?
)
