/*
 * Renders a QR code dialog's body from an asynchronous state: a loaded bitmap, an error icon or a
 * loading indicator, and nothing for any other state.
 */
package app.payment.qr

import com.belrano.app.R
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.core.common.AsyncState
import app.support.setTestKey
import belrano.widgets.loading.BVLoader as LoadingIndicator

object QrCodeDialogComposables {
    val qrContent: @Composable (AsyncState<*>) -> Unit = { qrState ->
        when (val qrString = qrState) {
            is AsyncState.Data<*> -> {
                // The payload is cast directly, so callers must put a Bitmap into Data; any other
                // type throws here.
                val bitmap = qrString.data as Bitmap
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier
                        .size(180.dp)
                        .setTestKey(R.string.card_detail_qr_image)
                )
            }

            is AsyncState.Error<*> -> {
                // Uses the same 180 dp size as the QR image, and a separate test key so tests can
                // tell the error icon from the image.
                Image(
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = "",
                    modifier = Modifier
                        .size(180.dp)
                        .setTestKey(R.string.card_detail_qr_image_error)
                )
            }

            is AsyncState.Loading<*> -> {
                LoadingIndicator()
            }

            else -> {}
        }
    }
}
