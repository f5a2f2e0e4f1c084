/*
 * One shared card-icon dialog config whose title is styled with Palette.alternateIconTint,
 * offering the retry-card action as the primary button and not-now as the secondary.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

object RetryCardDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_card,
    textStyle = Palette.alternateIconTint,
    text = ofResource(R.string.retry_card_dialog_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.retry_card_dialog_message)),
    primaryText = ofResource(R.string.retry_card_dialog_action),
    secondaryText = ofResource(R.string.cta_not_now)
)
