package app.payment.ui

import app.core.common.ofResource
import app.dialog.DialogConfig

object AddPaymentMethodItem : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = ofResource(2132017692),
    isCancelable = false,
    title = DialogConfig.DialogText.PlainText(ofResource(2132017691)),
    primaryText = ofResource(2132018093),
)
