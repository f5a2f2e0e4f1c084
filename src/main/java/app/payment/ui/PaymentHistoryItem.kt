package app.payment.ui

import app.core.common.ofResource
import app.dialog.DialogConfig

object PaymentHistoryItem : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231026,
    text = ofResource(2132017715),
    isCancelable = false,
    title = DialogConfig.DialogText.PlainText(ofResource(2132017714)),
    primaryText = ofResource(2132018064),
)
