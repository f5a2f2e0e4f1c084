package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * Same shape and mask as TransferDialogState and ProfileUpdateDialogState: icon, tint, title,
 * message and one text.
 */
object AccountLockedDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231051,
    textStyle = Palette.iconTint,
    text = ofResource(2132017840),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017839)),
    primaryText = ofResource(2132017838)
)
