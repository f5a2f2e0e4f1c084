/*
 * Shared dialog with the error icon, a title passed as text and an OK action; no title argument is
 * passed, and it is not cancelable.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object ErrorTitleDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = ofResource(R.string.error_title_dialog_title),
    isCancelable = false,
    primaryText = ofResource(R.string.error_dialog_action_ok)
)
