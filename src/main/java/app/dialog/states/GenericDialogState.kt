/*
 * Configures a reusable error dialog with a fixed error heading and icon, where callers choose the
 * message, the button labels and cancelability.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText

/**
 * By default the message is the close string, the button is ok, there is no second button and the
 * dialog is cancelable; payload rides along but is not passed to the config.
 */
open class GenericDialogState(
    subtitle: TextSource = TextSource.TextResource(R.string.button_close),
    positiveButtonTitle: TextSource = TextSource.TextResource(R.string.button_ok),
    negativeButtonTitle: TextSource? = null,
    isCancelable: Boolean = true,
    val payload: Any? = null,
) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_not_interested,
    text = R.string.heading_error.ofResource(),
    isCancelable = isCancelable,
    title = DialogText.ResourceText(subtitle),
    primaryText = positiveButtonTitle,
    secondaryText = negativeButtonTitle,
)
