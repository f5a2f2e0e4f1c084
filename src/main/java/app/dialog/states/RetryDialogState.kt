/*
 * One shared non-cancelable error dialog config with fixed title and message resources, offering
 * try again as the primary button and cancel as the secondary.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object RetryDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = ofResource(R.string.error_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.retry_dialog_message)),
    primaryText = ofResource(R.string.button_try_again),
    secondaryText = ofResource(R.string.button_cancel)
)
