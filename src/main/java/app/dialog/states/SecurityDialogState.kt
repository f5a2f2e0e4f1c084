package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

/**
 * Same title as LockoutDialogState and ReauthDialogState plus one extra text, so its mask
 * matches SessionErrorDialogState's.
 */
object SecurityDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = TextSource.TextResource(2132017999),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(2132017972)),
    secondaryText = TextSource.TextResource(2132017971)
)
