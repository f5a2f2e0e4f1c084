/*
 * Gson model for an MFA access token response; each field is nullable and read from the snake_case
 * JSON key named in its annotation.
 */
package com.belrano.data.models.twiliomfa

import com.google.gson.annotations.SerializedName

data class MFAAccessTokenData(
    @SerializedName("service_sid") val serviceSid: String?,
    @SerializedName("factor_type") val factorType: String?,
    @SerializedName("identity") val identity: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("friendly_name") val friendlyName: String?
)
