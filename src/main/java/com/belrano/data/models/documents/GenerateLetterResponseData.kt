/*
 * Gson model of a letter-generation reply; both fields are nullable, and their defaults apply when
 * a key is absent.
 */
package com.belrano.data.models.documents

import com.google.gson.annotations.SerializedName

data class GenerateLetterResponseData(
    @SerializedName("success")
    val success: Boolean? = false,
    @SerializedName("status")
    val status: String? = "",
)
