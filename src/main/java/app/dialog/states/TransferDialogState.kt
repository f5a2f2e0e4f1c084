package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * Same icon, tint and mask as AccountLockedDialogState; Palette.INSTANCE.iconTint() is called
 * once, when INSTANCE is created.
 */
object TransferDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231051,
    textStyle = Palette.iconTint,
    text = ofResource(2132017318),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017317)),
    primaryText = ofResource(2132018064)
)
