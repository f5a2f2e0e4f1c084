/*
 * Country record parsed by Gson from snake_case JSON keys, holding a code, a label, an optional
 * state-required flag and a string-to-string currency map.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class CountryData (
    @SerializedName(value = "country_code")
    var countryCode: String,
    @SerializedName(value = "country_label")
    var countryLabel: String,
    @SerializedName(value = "is_state_required")
    var isStateRequired: Boolean?,
    @SerializedName(value = "currencies")
    var currencies: Map<String, String>,
)
