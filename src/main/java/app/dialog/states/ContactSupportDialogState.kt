package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Same mask as WarningDialogState and DetailDialogState: icon, title, message and one more
 * text, no tint.
 */
object ContactSupportDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231026,
    text = ofResource(2132017874),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017873)),
    primaryText = ofResource(2132018062)
)
