/*
 * One shared connection error dialog config with no icon, not cancelable but dismissible, whose
 * only button text is the secondary not-now one.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object SessionErrorDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = ofResource(R.string.connection_error_dialog_title),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.connection_error_dialog_message)),
    secondaryText = ofResource(R.string.cta_not_now)
)
