/*
 * Builds the two kinds of capture analyzer, each made directly from crop width and height ratios
 * plus a result callback. The bitmap variant reports Bitmap objects, and the raw-data variant
 * reports FrameResult.ProcessedFrame values.
 */
package app.scanner2

import android.graphics.Bitmap
import android.widget.ImageView
import app.capture.BitmapCaptureAnalyzer
import app.capture.FrameResult
import app.capture.RawDataAnalyzer
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ScannerMode

object ScannerFactory {
    fun createBitmapScanner(
        cropWidthRatio: Float,
        cropHeightRatio: Float,
        bitmapResult: (Bitmap) -> Unit
    ): BitmapCaptureAnalyzer {
        return BitmapCaptureAnalyzer(cropWidthRatio, cropHeightRatio, bitmapResult)
    }

    fun createRawDataScanner(
        cropWidthRatio: Float,
        cropHeightRatio: Float,
        scannerMode: ScannerMode,
        rawDataResult: (FrameResult.ProcessedFrame) -> Unit
    ): RawDataAnalyzer {
        return RawDataAnalyzer(cropWidthRatio, cropHeightRatio, rawDataResult)
    }

    /**
     * As a member extension of this object, it can only be called where ScannerFactory is the
     * receiver in scope, such as inside with(ScannerFactory).
     */
    fun ImageView.displayBitmap(bitmap: Bitmap?) {
        // Does nothing
    }
}
