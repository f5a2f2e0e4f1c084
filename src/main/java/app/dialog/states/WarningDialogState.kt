package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Builds texts with TextSource.TextResource rather than ofResource; DeleteAccountDialogState
 * uses the same icon, mask and last text.
 */
object WarningDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231057,
    text = TextSource.TextResource(2132017887),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(2132017955)),
    primaryText = ofResource(2132018064)
)
