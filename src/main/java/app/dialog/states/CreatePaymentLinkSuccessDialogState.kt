/*
 * Wraps a QR code widget for the given payment link args in a dialog with two text buttons.
 * Equality, hash code and toString depend on args alone. As a result, two states built from equal
 * args compare equal, while fields set in the base config play no part.
 */
package app.dialog.states

import app.R
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.payment.qr.PaymentLinkArgs
import app.payment.qr.QrCodeDialogWidget

class CreatePaymentLinkSuccessDialogState(
    private val args: PaymentLinkArgs,
) : ExtendedDialogConfig(
    text = ofResource(R.string.success_dialog_title),

    content = {
        QrCodeDialogWidget(args)
    },
    secondaryText = ofResource(R.string.done),
    primaryText = ofResource(R.string.no_thanks),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreatePaymentLinkSuccessDialogState) return false

        return args == other.args
    }

    override fun hashCode(): Int {
        return args.hashCode()
    }

    override fun toString(): String {
        return "CreatePaymentLinkSuccessDialogState(args=$args)"
    }
}
