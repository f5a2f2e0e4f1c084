/*
 * Request body holding public_token and metadata, serialized by Gson under those keys.
 */
package com.belrano.data.models.plaid

import com.google.gson.annotations.SerializedName

data class PlaidSyncRequestData(
    @SerializedName("public_token") val publicToken: String,
    @SerializedName("metadata") val metadata: PlaidMetadataData
)
