package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Shares title and last text with InlPaymentGeneralErrorDialogState; the icon, message and
 * other text differ.
 */
object RetryDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132017887),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017886)),
    primaryText = ofResource(2132018070),
    secondaryText = ofResource(2132018066)
)
