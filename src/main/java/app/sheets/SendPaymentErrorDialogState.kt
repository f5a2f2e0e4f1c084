/*
 * Describes a send-payment error dialog in the alert style, with a fixed title and the caller's
 * HTML message as body text. An action caption goes in the primary slot and a close caption in the
 * secondary slot.
 */
package app.sheets

import app.R
import app.core.common.ofResource
import app.core.common.ofString
import app.dialog.DialogConfig.DialogText
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette

internal class SendPaymentErrorDialogState(
    private val htmlMessage: String,
) : ExtendedDialogConfig(
        iconRes = R.drawable.ic_dialog_info,
        textStyle = Palette.alertBackground(),
        title = DialogText.ResourceText(ofResource(R.string.overlay_err_send_payment)),
        primaryText = ofResource(R.string.send_payment_error_action),
        text = htmlMessage.ofString(),
        secondaryText = ofResource(R.string.caption_close),
    )
