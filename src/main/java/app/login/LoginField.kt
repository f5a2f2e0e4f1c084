/*
 * Names the two login inputs: the email and the password.
 */
package app.login

enum class LoginField {
    EMAIL,
    PASSWORD,
}
