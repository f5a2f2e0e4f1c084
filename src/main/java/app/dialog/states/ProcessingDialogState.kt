/*
 * Built for each instance: an info icon in Palette.iconTint, the processing title, no title
 * argument, and an OK button; not cancelable.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

class ProcessingDialogState() : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_info,
    textStyle = Palette.iconTint,
    text = ofResource(R.string.processing_dialog_title),
    isCancelable = false,
    primaryText = ofResource(R.string.button_ok)
)
