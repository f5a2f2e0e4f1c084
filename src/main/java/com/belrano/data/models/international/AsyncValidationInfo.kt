/*
 * A url with its list of AsyncValidationParam entries, read from JSON.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class AsyncValidationInfo(
    @SerializedName(value = "url")
    val url: String,
    @SerializedName(value = "params")
    val params: List<AsyncValidationParam>,
)
