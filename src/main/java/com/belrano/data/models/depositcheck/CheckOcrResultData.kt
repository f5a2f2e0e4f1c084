/*
 * Gson model of an OCR status reply; every field is nullable, so a missing JSON key arrives as
 * null.
 */
package com.belrano.data.models.depositcheck

import com.google.gson.annotations.SerializedName

data class CheckOcrResultData(
    @SerializedName("request_id")
    val requestId: String?,
    @SerializedName("status")
    val status: CheckOcrResultStatusData?,
    @SerializedName("iqa_message")
    val errorMessage: String?
)
