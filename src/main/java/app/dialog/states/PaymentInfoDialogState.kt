package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * Same icon, tint, last text and mask as PaymentInfoAltDialogState; only title and message
 * differ.
 */
object PaymentInfoDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231051,
    textStyle = Palette.iconTint,
    text = ofResource(2132017864),
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017863)),
    primaryText = ofResource(2132018064)
)
