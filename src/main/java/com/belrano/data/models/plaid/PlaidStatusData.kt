/*
 * Status reply bound by Gson, holding the status and failure enums plus item ids; every field
 * except originalItemId is nullable and defaults to null.
 */
package com.belrano.data.models.plaid

import com.google.gson.annotations.SerializedName

data class PlaidStatusData(
    @SerializedName("status") val status: StatusData? = null,
    @SerializedName("fail_status") val failStatus: FailStatusData? = null,
    @SerializedName("item_id") val itemId: String? = null,
    @SerializedName("original_item_id") val originalItemId: String = ""
)
