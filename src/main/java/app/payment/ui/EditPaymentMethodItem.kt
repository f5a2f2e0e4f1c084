package app.payment.ui

import app.core.common.ofResource
import app.dialog.DialogConfig

object EditPaymentMethodItem : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132017697),
    isCancelable = false,
    title = DialogConfig.DialogText.PlainText(ofResource(2132017696)),
    primaryText = ofResource(2132018093),
)
