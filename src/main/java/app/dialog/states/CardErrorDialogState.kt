/*
 * Shared dialog with the card icon in Palette.alternateIconTint, showing the payment-link-delete
 * title, message and action, plus a not-now secondary button; the cancel and dismiss flags keep
 * their defaults.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

object CardErrorDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_card,
    textStyle = Palette.alternateIconTint,
    text = ofResource(R.string.payment_link_delete_dialog_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.payment_link_delete_dialog_message)),
    primaryText = ofResource(R.string.payment_link_delete_dialog_action),
    secondaryText = ofResource(R.string.cta_not_now)
)
