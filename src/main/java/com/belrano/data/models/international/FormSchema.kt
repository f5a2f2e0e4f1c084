/*
 * A form described by its list of InternationalDynamicField entries.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class FormSchema(
    @SerializedName(value = "fields")
    val fields: List<InternationalDynamicField>,
)
