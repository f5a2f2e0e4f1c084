/*
 * Shared dialog with the contact-support icon, title and message, and one contact-support button;
 * not cancelable, and the dismiss flag keeps its default.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object ContactSupportDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_contact_support,
    text = ofResource(R.string.contact_support_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.contact_support_dialog_message)),
    primaryText = ofResource(R.string.button_contact_support)
)
