/*
 * Represents a failed MFA verification response as an ApiException, with Gson mapping each JSON
 * key onto a string field.
 */
package com.belrano.data.network.errors

import app.error.ApiException
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson leaves
 * absent keys as empty strings instead of null.
 */
data class MFAVerificationError(
    @SerializedName("error")
    val errorMessage: String = "",
    @SerializedName("error_code")
    val errorCode: String = "",
    @SerializedName("authy_status_code")
    val authyStateCode: String = "",
    @SerializedName("authy_error_code")
    val authyErrorCode: String = "",
    @SerializedName("authy_error_message")
    val authyErrorMessage: String = "",
    @SerializedName("feature")
    val feature: String = "",
    @SerializedName("mfa_func")
    val mfaFunc: String = ""

) : ApiException() {
    /**
     * Known values that errorCode can be compared against.
     */
    companion object {
        const val ERROR_CODE_AUTHY = "authy_error"
        const val ERROR_CODE_INVALID_TOKEN = "token_is_not_valid"
    }
}
