/*
 * Three biometric states: user-enabled, user-disabled or unsupported.
 */
package app.zalravex

enum class BiometricStatus {
    USER_ENABLED,
    USER_DISABLED,
    UNSUPPORTED,
}
