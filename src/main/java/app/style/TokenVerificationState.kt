/*
 * Pairs the phone number details text with the resend prompt to show.
 */
package app.style

data class TokenVerificationState(
    val phoneNumberDetails: String,
    val resendMessage: ResendMessage
)
