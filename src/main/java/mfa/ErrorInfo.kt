package mfa

/**
 * The user's MFA details: whether the phone is verified, the number the token goes to, and
 * whether this device is trusted.
 */
data class ErrorInfo(
    val isVerified: Boolean = false,
    val phoneNumber: String = "",
    val isTrustedDevice: Boolean = false,
)
