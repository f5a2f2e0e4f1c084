package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * Differs from PaymentInfoDialogState only in title and message; a shared change must be made
 * in both.
 */
object PaymentInfoAltDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231051,
    textStyle = Palette.iconTint,
    text = ofResource(2132017862),
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017866)),
    primaryText = ofResource(2132018064)
)
