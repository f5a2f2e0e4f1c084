/*
 * Shared dialog with the warning icon, the delete-account title and message built directly as
 * TextSource.TextResource, and an OK button built with ofResource; not cancelable.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

object DeleteAccountDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_warning,
    text = TextSource.TextResource(R.string.delete_account_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.delete_account_dialog_message)),
    primaryText = ofResource(R.string.button_ok)
)
