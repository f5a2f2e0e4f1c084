/*
 * Gson request body for a password reset, carrying a nullable email.
 */
package auth.model

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
    @SerializedName("email") val email: String?,
)
