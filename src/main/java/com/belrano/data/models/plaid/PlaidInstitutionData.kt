/*
 * Institution name and id, stored under the JSON keys name and institution_id.
 */
package com.belrano.data.models.plaid

import com.google.gson.annotations.SerializedName

data class PlaidInstitutionData(
    @SerializedName("name") val institutionName: String,
    @SerializedName("institution_id") val institutionId: String
)
