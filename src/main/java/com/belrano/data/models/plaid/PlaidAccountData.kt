/*
 * Holds one account's id, mask, name, type and subtype, each read from and written to the JSON key
 * of the same name.
 */
package com.belrano.data.models.plaid

import com.google.gson.annotations.SerializedName

data class PlaidAccountData(
    @SerializedName("id") val id: String,
    @SerializedName("mask") val mask: String,
    @SerializedName("name") val name: String,
    @SerializedName("subtype") val subtype: String,
    @SerializedName("type") val type: String
)
