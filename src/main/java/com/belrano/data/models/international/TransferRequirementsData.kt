/*
 * Transfer requirements response holding a completion flag, the fields still needed and error
 * strings, each of which may be absent and null.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class TransferRequirementsData(
    @SerializedName("requirements_complete")
    val isComplete: Boolean? = null,
    @SerializedName("transfer_requirements")
    val requirements: List<InternationalDynamicField>? = null,
    @SerializedName("errors")
    val errors: List<String>? = null
)
