package app.payment.ui

import app.core.common.ofResource
import app.dialog.DialogConfig

object AutoPayOffItem : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132017887),
    isCancelable = false,
    title = DialogConfig.DialogText.PlainText(ofResource(2132018776)),
    primaryText = ofResource(2132018114),
    secondaryText = ofResource(2132018093),
)
