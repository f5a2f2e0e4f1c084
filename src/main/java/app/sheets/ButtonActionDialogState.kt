/*
 * Builds a non-cancelable generic error dialog with a fixed apology subtitle. Its positive button
 * reads as retry or close according to the chosen action, and it adds a close negative button only
 * when showCloseButton is true.
 */
package app.sheets

import app.R
import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.states.GenericDialogState

internal class ButtonActionDialogState(
    val buttonPositiveAction: ErrorAction,
    val showCloseButton: Boolean,
) : GenericDialogState(
        subtitle = TextSource.TextResource(R.string.overlay_sorry_something_went_wrong_message),
        positiveButtonTitle = when (buttonPositiveAction) {
            /**
             * The when has no else branch, so every new ErrorAction value must get its own caption
             * here or this will not compile.
             */
            ErrorAction.Retry -> ofResource(R.string.caption_try_again)
            ErrorAction.Close -> ofResource(R.string.button_close)
        },
        negativeButtonTitle = when {
            showCloseButton -> ofResource(R.string.button_close)
            else -> null
        },
        isCancelable = false,
    )
