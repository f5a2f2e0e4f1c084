/*
 * Login failure body read by Gson, with an alert payload under the mobile key, that reports
 * whether it is usable.
 */
package com.belrano.data.network.errors

import app.alert.model.ErrorAlertInfo
import app.error.ApiException
import com.google.gson.annotations.SerializedName

data class LoginError(
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("success") val success: Boolean? = null,

    @SerializedName("primary") val primary: String? = null,
    @SerializedName("anonymous") val anonymous: String? = null,

    @SerializedName("transaction_id") val transactionId: String? = null,
    @SerializedName("mobile") val infoError: ErrorAlertInfo? = null,
) : ApiException() {

    /**
     * True only when reason has non-blank text and success is present, whether true or false. For
     * example, success false with a blank reason is invalid.
     */
    val isValid: Boolean
        get() = !reason.isNullOrBlank() && success != null
}
