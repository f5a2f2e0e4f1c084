/*
 * One shared connection error dialog config with no icon, not cancelable but dismissible, and
 * passing no button texts.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object SessionExpiredDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = ofResource(R.string.connection_error_dialog_title),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.connection_error_dialog_message))
)
