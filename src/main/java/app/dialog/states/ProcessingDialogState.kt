package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * Public, so each call makes a new object and reads iconTint again; it has a title and one text
 * but no message.
 */
class ProcessingDialogState() : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231051,
    textStyle = Palette.iconTint,
    text = ofResource(2132017231),
    isCancelable = false,
    primaryText = ofResource(2132018064)
)
