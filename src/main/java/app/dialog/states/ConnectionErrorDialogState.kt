package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

/**
 * Same arguments as OfflineDialogState, TimeoutDialogState and NetworkDialogState; a text
 * change here affects none of them.
 */
object ConnectionErrorDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = TextSource.TextResource(2132017883),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(2132017882))
)
