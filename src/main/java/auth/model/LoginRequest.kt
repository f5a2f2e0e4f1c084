/*
 * Gson request body for a login call; each @SerializedName fixes the JSON key, so tmxSessionId is
 * sent as "tm_session_id". The five device and app fields may be null.
 */
package auth.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("tm_session_id") val tmxSessionId: String,
    @SerializedName("app_name") val appName: String?,
    @SerializedName("device_type") val deviceType: String?,
    @SerializedName("os") val os: String?,
    @SerializedName("os_version") val osVersion: String?,
    @SerializedName("version") val version: String?,
)
