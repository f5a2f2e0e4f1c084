/*
 * Maps disclaimer state to DisclaimerUiModel, keeping the plain text and dropping its link
 * annotations.
 */
package renvomex

import app.payment5.DisclaimerUiModel

fun RenvomexDisclaimerUIState.toDisplayModel(): DisclaimerUiModel = DisclaimerUiModel(
    text = renvomexDisclaimerText.text,
    achTermsUrl = achTermsUrl,
    electronicDepositTermsUrl = depositTermsUrl,
)
