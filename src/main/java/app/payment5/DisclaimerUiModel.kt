/*
 * Disclaimer text with the URLs of its ACH and electronic deposit terms.
 */
package app.payment5

data class DisclaimerUiModel(
    val text: String,
    val achTermsUrl: String,
    val electronicDepositTermsUrl: String,
)
