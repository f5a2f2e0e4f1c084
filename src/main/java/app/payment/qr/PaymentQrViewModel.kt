/*
 * Turns a payment link URL into a QR bitmap, publishes it through an async state flow, and
 * supports sharing and saving that image. generateQr must run first, because it stores the
 * arguments that prepareDownload and saveQrImage read. prepareDownload emits download data only
 * when the state holds a bitmap. saveQrImage emits a saved event only when the gallery write
 * reports success.
 */
package app.payment.qr

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import app.ui.base.BaseViewModel
import app.core.common.AsyncState
import app.files2.CacheFileActions
import app.logging.FlowCombine.newDropLatestFlow
import app.qrcode.QRCode

class PaymentQrViewModel(
    private val cacheFileActions: CacheFileActions,
) : BaseViewModel(), EmailValidator {

    /**
     * Null until generateQr runs, and replaced on each later call.
     */
    private var arguments: PaymentLinkArgs? = null

    override val qrState: MutableStateFlow<AsyncState<Bitmap>> =
        MutableStateFlow(AsyncState.Empty)

    override val resultFlow: MutableSharedFlow<QRCodeDownloadViewData> = newDropLatestFlow()

    override val savedEventFlow: MutableSharedFlow<Unit> = newDropLatestFlow()

    override fun generateQr(arguments: PaymentLinkArgs, size: Int) {
        this.arguments = arguments
        viewModelScope.launch {
            // Loading is emitted first, so observers see progress before the bitmap or the error
            // arrives.
            qrState.emit(AsyncState.Loading())
            val bitmap = QRCode.toBitmap(
                data = arguments.url,
                size = size,
            )
            // A null bitmap from the encoder becomes an Error state instead of leaving the flow in
            // Loading.
            if (bitmap != null) {
                qrState.emit(AsyncState.Data(bitmap))
            } else {
                qrState.emit(AsyncState.Error(IllegalArgumentException("Failed to generate QR code")))
            }
        }
    }

    override fun prepareDownload() {
        viewModelScope.launch {
            // While the state is Loading, Empty or Error nothing is emitted, so the request is
            // dropped silently.
            qrState.value.data?.let {
                // Missing arguments fall back to empty strings for both labels.
                resultFlow.emit(
                    QRCodeDownloadViewData(
                        image = it,
                        fromData = arguments?.businessName ?: "",
                        forData = arguments?.title ?: "",
                    )
                )
            }
        }
    }

    override fun saveQrImage(bitmap: Bitmap) {
        val args = arguments ?: return
        viewModelScope.launch {
            // The name depends only on the URL's hash, so saving the same link twice reuses the
            // name, and a negative hash gives a name such as "payment_link_-42.png".
            val fileName = "payment_link_${args.url.hashCode()}.png"
            val success = cacheFileActions.saveImageToGallery(fileName, bitmap)
            // A failed save emits nothing, so observers get no failure signal.
            if (success) {
                savedEventFlow.emit(Unit)
            }
        }
    }
}
