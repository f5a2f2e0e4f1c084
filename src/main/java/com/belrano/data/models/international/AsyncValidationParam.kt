/*
 * Gson model that pairs a key with a parameterName and a required flag, each read from the
 * matching JSON key.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class AsyncValidationParam (
    @SerializedName(value = "key")
    var key: String,
    @SerializedName(value = "parameterName")
    var parameterName: String,
    @SerializedName(value = "required")
    var required: Boolean,
)
