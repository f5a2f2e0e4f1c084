/*
 * A server error dialog config with an error icon and only a secondary close button; every
 * construction passes the same fields.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

class ServerErrorDialogState() : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = ofResource(R.string.server_error_dialog_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.server_error_dialog_message)),
    secondaryText = ofResource(R.string.button_close)
)
