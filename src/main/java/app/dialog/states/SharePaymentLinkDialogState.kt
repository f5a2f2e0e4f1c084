/*
 * Configures a dialog whose content renders the QR code widget for the given payment link
 * arguments, under a share-link heading, with an ok button.
 */
package app.dialog.states

import app.R
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.payment.qr.PaymentLinkArgs
import app.payment.qr.QrCodeDialogWidget

internal data class SharePaymentLinkDialogState(
    private val args: PaymentLinkArgs
) : DialogConfig.ExtendedDialogConfig(
    text = R.string.buildshare_payment_link_title.ofResource(),
    content = { QrCodeDialogWidget(args) },
    primaryText = R.string.ok.ofResource(),
)
