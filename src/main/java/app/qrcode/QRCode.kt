/*
 * Renders a string as a square QR code bitmap with ZXing, painting each module as a black or white
 * pixel; any encoding failure is logged and yields null.
 */
package app.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import app.logging.DebugLog
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

data object QRCode {

  fun toBitmap(data: String, size: Int): Bitmap? =
    try {
      val writer = MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, size, size, null)

      // RGB_565 is enough because only black and white are ever drawn.
      Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565).apply {
        for (x in 0 until size) {
          for (y in 0 until size) {
            val color = if (writer[x, y]) Color.BLACK else Color.WHITE
            setPixel(x, y, color)
          }
        }
      }
    } catch (error: Exception) {
      DebugLog.debugBanner("Failed to generate QR code\n${error.stackTraceToString()}")
      null
    }
}
