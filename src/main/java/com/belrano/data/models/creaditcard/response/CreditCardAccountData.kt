/*
 * Top-level account response grouping the details, balance and setting sections, each null when
 * absent from the JSON.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

data class CreditCardAccountData(
    @SerializedName("details") val details: Details? = null,
    @SerializedName("balance") val balance: Balance? = null,
    @SerializedName("setting") val setting: Setting? = null
)
