/*
 * Bundles a QR bitmap with two text values for a download view.
 */
package app.payment.qr

import android.graphics.Bitmap

data class QRCodeDownloadViewData(
    val image: Bitmap,
    val fromData: String,
    val forData: String
)
