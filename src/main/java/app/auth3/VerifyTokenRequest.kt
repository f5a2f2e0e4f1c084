/*
 * Gson request body pairing the token with whether to trust the device.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

data class VerifyTokenRequest(
    @SerializedName("token")
    private val token: String,
    @SerializedName("trust_device")
    private val trustDevice: Boolean,
)
