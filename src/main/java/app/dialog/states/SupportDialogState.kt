/*
 * One shared support dialog config with a card icon, offering the support action as the primary
 * button and not-now as the secondary.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object SupportDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_card,
    text = ofResource(R.string.support_dialog_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.support_dialog_message)),
    primaryText = ofResource(R.string.support_dialog_action),
    secondaryText = ofResource(R.string.cta_not_now)
)
