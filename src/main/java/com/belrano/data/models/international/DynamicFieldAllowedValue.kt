/*
 * One allowed value of a dynamic field, given as a key and a name.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class DynamicFieldAllowedValue(
    @SerializedName(value = "key")
    val key: String,
    @SerializedName(value = "name")
    val name: String,
)
