/*
 * Status names Gson reads from the OCR reply; each constant's JSON string is its own name.
 */
package com.belrano.data.models.depositcheck

import com.google.gson.annotations.SerializedName

enum class CheckOcrResultStatusData {
    @SerializedName("Processing")
    Processing,
    @SerializedName("Success")
    Success,
    @SerializedName("Failed")
    Failed
}
