/*
 * Lists the scanner screen's states: stopped, idle, camera start, permission request, scanning,
 * captured frame and error.
 */
package app.capture

import android.graphics.Bitmap
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import java.util.ArrayList

sealed class ScannerState {
    object Stop : ScannerState()
    object Idle : ScannerState()

    data class StartCamera(
        val displayHelpScreen: Boolean,
    ) : ScannerState()

    data class PermissionRequired(
        val showRationale: Boolean,
    ) : ScannerState()

    data class Scanning(val hintWarnings: ArrayList<*>? = null) : ScannerState()

    /**
     * Unlike the data-class states, this class keeps reference equality, so two captures with
     * identical contents still compare unequal.
     */
    class FrameCaptured(
        val bitmap: Bitmap,
        val frameFromPreview: ByteArray,
        val fromPreview: Boolean,
        val warnings: List<*>
    ) : ScannerState()

    data class ScanError(
        val errorReason: ScannerActivityResultContract.ErrorReason
    ) : ScannerState()
}
