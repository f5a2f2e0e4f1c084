/*
 * Status values that Gson reads from the strings "success" and "failed".
 */
package com.belrano.data.models.bill

import com.google.gson.annotations.SerializedName

enum class OcrStatusEnumData {
    @SerializedName("success")
    SUCCESS,
    @SerializedName("failed")
    FAILED
}
