/*
 * Gson model of an upload response that holds the uploaded file's slug.
 */
package com.belrano.data.models.bill

import com.google.gson.annotations.SerializedName

data class UploadBillData(
    @SerializedName("slug") val fileSlug: String? = null
)
