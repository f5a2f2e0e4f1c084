/*
 * Declares one shared warning dialog config for a general payment error: it cannot be cancelled
 * and has a title, a message and two button texts.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * As a data object, its toString gives its own name, unlike the plain objects in the other state
 * files.
 */
data object InlPaymentGeneralErrorDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_warning,
    text = ofResource(R.string.error_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.inl_payment_general_error_message)),
    primaryText = ofResource(R.string.button_try_again_later),
    secondaryText = ofResource(R.string.button_cancel)
)
