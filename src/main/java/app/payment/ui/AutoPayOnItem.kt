/*
 * Matches the autopay-off dialog, with the same error icon, title, buttons and non-cancelable
 * flag, but shows the autopay-on message instead.
 */
package app.payment.ui

import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R

object AutoPayOnItem : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = ofResource(R.string.error_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.PlainText(ofResource(R.string.autopay_on_message)),
    primaryText = ofResource(R.string.button_try_again_later),
    secondaryText = ofResource(R.string.button_dismiss),
)
