/*
 * Every field defaults to null, so a key absent from the JSON reads as null.
 */
package com.belrano.data.models.settings

import com.google.gson.annotations.SerializedName

data class FlexTermsData(
        @SerializedName("is_agree") val isAgree: Boolean? = null,
        @SerializedName("date") val date: String? = null,
        @SerializedName("financing") val financing: Double? = null,
        @SerializedName("balance") val balance: Double? = null
)
