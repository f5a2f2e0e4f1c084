/*
 * Shared dialog with a card icon, the title resource as text, the message as title, an action
 * button and a not-now secondary button; the cancel and dismiss flags keep their defaults.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object CardConfirmDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_card,
    text = ofResource(R.string.card_confirm_dialog_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.card_confirm_dialog_message)),
    primaryText = ofResource(R.string.card_confirm_dialog_action),
    secondaryText = ofResource(R.string.cta_not_now)
)
