/*
 * Gson maps the lowercase JSON strings started, success and failed onto these constants.
 */
package com.belrano.data.models.plaid

import com.google.gson.annotations.SerializedName

enum class StatusData {
    @SerializedName("started")
    STARTED,

    @SerializedName("success")
    SUCCESS,

    @SerializedName("failed")
    FAILED
}
