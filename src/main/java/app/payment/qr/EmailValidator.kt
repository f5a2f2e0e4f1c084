/*
 * Exposes the QR bitmap's load state, the data the download view shows and a saved signal as
 * mutable flows, so callers can emit into them too.
 */
package app.payment.qr

import android.graphics.Bitmap
import app.core.common.AsyncState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State and actions of the payment link QR dialog.
 */
interface EmailValidator : DataCallback {
    val qrState: MutableStateFlow<AsyncState<Bitmap>>
    val resultFlow: MutableSharedFlow<QRCodeDownloadViewData>
    val savedEventFlow: MutableSharedFlow<Unit>

    fun generateQr(arguments: PaymentLinkArgs, size: Int)

    fun prepareDownload()

    fun saveQrImage(bitmap: Bitmap)
}
