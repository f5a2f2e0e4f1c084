/*
 * Holds the user's email and biometric status for display together.
 */
package app.zalravex

data class SignInAndSecurityData(
    val email: String,
    val biometrics: BiometricStatus
)
