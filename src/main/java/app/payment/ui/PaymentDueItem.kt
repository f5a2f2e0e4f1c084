package app.payment.ui

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

object PaymentDueItem : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231051,
    textStyle = Palette.primaryColor,
    text = ofResource(2132017711),
    isCancelable = false,
    title = DialogConfig.DialogText.PlainText(ofResource(2132017710)),
    primaryText = ofResource(2132018064),
)
