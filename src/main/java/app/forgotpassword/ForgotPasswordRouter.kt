/*
 * Navigation for the forgot-password screen; pop is its only action.
 */
package app.forgotpassword

interface ForgotPasswordRouter {
    fun pop()
}
