/*
 * Shared dialog with the info icon in Palette.iconTint, the profile-update title and message as
 * TextSource.TextResource, and an OK button from ofResource; not cancelable, and the dismiss flag
 * keeps its default.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

object ProfileUpdateDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_info,
    textStyle = Palette.iconTint,
    text = TextSource.TextResource(R.string.profile_update_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.profile_update_dialog_message)),
    primaryText = ofResource(R.string.button_ok)
)
