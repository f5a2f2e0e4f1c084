/*
 * One shared dialog config with no icon, not cancelable but dismissible, showing the security
 * message with only a secondary button text and no primary text passed.
 */
package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

object SecurityDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = TextSource.TextResource(R.string.session_dialog_title),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.security_dialog_message)),
    secondaryText = TextSource.TextResource(R.string.security_dialog_action)
)
