/*
 * The two login modes: typing credentials or using biometrics.
 */
package app.login

enum class LoginViewType {
    CREDENTIALS,
    BIOMETRICS,
}
