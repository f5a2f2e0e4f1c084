/*
 * Wraps the ocr_status field; a missing key leaves status null.
 */
package com.belrano.data.models.bill

import com.google.gson.annotations.SerializedName

data class OcrStatusData(
    @SerializedName("ocr_status") val status: OcrStatusEnumData? = null
)
