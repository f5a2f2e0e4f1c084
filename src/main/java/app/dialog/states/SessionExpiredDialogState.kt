package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * Same text ids as ConnectionErrorDialogState, built with ofResource instead of
 * TextSource.TextResource; the mask is equal too.
 */
object SessionExpiredDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = ofResource(2132017883),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017882))
)
