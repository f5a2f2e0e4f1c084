/*
 * One shared dialog config: an info icon tinted with Palette.iconTint, the account-locked title
 * passed as text, its message passed as title, and one action button; not cancelable.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

object AccountLockedDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_info,
    textStyle = Palette.iconTint,
    text = ofResource(R.string.account_locked_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.account_locked_dialog_message)),
    primaryText = ofResource(R.string.account_locked_dialog_action)
)
