/*
 * Groups a link session id, its institution and its account list, which Gson nests as child
 * objects under these keys.
 */
package com.belrano.data.models.plaid

import com.google.gson.annotations.SerializedName

data class PlaidMetadataData(
    @SerializedName("link_session_id") val linkSessionId: String,
    @SerializedName("institution") val institution: PlaidInstitutionData,
    @SerializedName("accounts") val accounts: List<PlaidAccountData>
)
