package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Same icon, text form, last text and mask as WarningDialogState; only the title and message
 * ids differ.
 */
object DeleteAccountDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231057,
    text = TextSource.TextResource(2132017959),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(2132017958)),
    primaryText = ofResource(2132018064)
)
