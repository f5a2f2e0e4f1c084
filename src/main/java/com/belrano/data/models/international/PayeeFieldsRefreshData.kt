/*
 * Holds the field lists a refresh returns, where the JSON key fields fills currencyFields.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class PayeeFieldsRefreshData(
    @SerializedName("fields")
    val currencyFields: List<InternationalDynamicField>,
    @SerializedName("static_fields")
    val staticFields: List<InternationalDynamicField>
)
