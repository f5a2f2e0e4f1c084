package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Same mask, text form and last text as WarningDialogState; the icon, title and message ids
 * differ.
 */
object DetailDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231005,
    text = TextSource.TextResource(2132017981),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(2132017980)),
    primaryText = ofResource(2132018064)
)
