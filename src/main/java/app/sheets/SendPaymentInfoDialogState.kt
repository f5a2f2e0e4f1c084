/*
 * Describes an informational send-payment dialog that reuses the error title and alert style and
 * shows the caller's HTML message. It puts a close caption in the primary slot and sets no
 * secondary text.
 */
package app.sheets

import app.R
import app.core.common.ofResource
import app.core.common.ofString
import app.dialog.DialogConfig.DialogText
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette

internal class SendPaymentInfoDialogState(
    htmlMessage: String,
) : ExtendedDialogConfig(
        iconRes = R.drawable.ic_dialog_info,
        textStyle = Palette.alertBackground(),
        title = DialogText.ResourceText(ofResource(R.string.overlay_err_send_payment)),
        primaryText = ofResource(R.string.caption_close),
        text = htmlMessage.ofString(),
    )
