/*
 * Gson result of a dynamic-field validation, holding a success flag and an optional error message.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class DynamicFieldValidationResponseData (
    @SerializedName(value = "success")
    var isSuccess: Boolean,
    @SerializedName(value = "error")
    var error: String?,
)
