/*
 * Gson payload that carries a param, a path and a value for a dynamic-field validation request.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class DynamicFieldValidationRequest (
    @SerializedName(value = "param")
    val param: String,
    @SerializedName(value = "path")
    val path: String,
    @SerializedName(value = "value")
    val value: String,
)
