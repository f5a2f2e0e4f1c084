/*
 * One shared dialog config with no icon, not cancelable but dismissible, showing a session title
 * and the reauth message, and passing no button texts.
 */
package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

object ReauthDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = TextSource.TextResource(R.string.session_dialog_title),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.reauth_dialog_message))
)
