/*
 * A single dialog config for an inactive card. It cannot be cancelled but can be dismissed, and it
 * has an OK button and a secondary button.
 */
package app.card.incident

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R

/**
 * text holds the title resource, and title holds the message resource as plain text.
 */
object InactiveDialogState : DialogConfig.ExtendedDialogConfig(
    text = TextSource.TextResource(R.string.inactive_dialog_title),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.PlainText(TextSource.TextResource(R.string.inactive_dialog_message)),
    primaryText = ofResource(R.string.button_ok),
    secondaryText = ofResource(R.string.inactive_dialog_secondary),
)
