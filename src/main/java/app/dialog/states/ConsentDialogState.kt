/*
 * Shared dialog with the error icon, the consent title and message, an accept button and a not-now
 * button; isCancelable is passed explicitly as true.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object ConsentDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = ofResource(R.string.consent_dialog_title),
    isCancelable = true,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.consent_dialog_message)),
    primaryText = ofResource(R.string.consent_dialog_accept),
    secondaryText = ofResource(R.string.cta_not_now)
)
