package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

/**
 * Same arguments as NetworkDialogState and ConnectionErrorDialogState; each copy must be edited
 * on its own.
 */
object TimeoutDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = TextSource.TextResource(2132017883),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(2132017882))
)
