package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

data object InlPaymentGeneralErrorDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231057,
    text = ofResource(2132017887),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132018732)),
    primaryText = ofResource(2132018114),
    secondaryText = ofResource(2132018066)
)
