/*
 * A non-cancelable dialog that reuses ContactSupportDialog's text and button resources and shows
 * the given message as a plain-text title. As a data class, two instances with equal messages
 * compare equal.
 */
package app.dialogs

import app.core.common.ofResource
import app.core.common.ofString
import app.dialog.DialogConfig
import app.dialog.DialogConfig.ExtendedDialogConfig

data class DepositFailureOCR(private val message: String) : ExtendedDialogConfig(
    iconRes = R.drawable.ic_email_black,
    text = ofResource(R.string.contact_your_support_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.PlainText(message.ofString()),
    primaryText = ofResource(R.string.contact_your_support_dialog_cta),
    secondaryText = ofResource(R.string.got_it)
)
