/*
 * Backs the file picker by copying content URIs into the app cache and by publishing whether the
 * document scanner may be offered. availability is computed once, in a coroutine started at
 * construction, from the feature gate and the Play services status.
 */
package filepicker

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.viewModelScope
import app.logging.DebugLog
import app.ui.base.BaseViewModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import featureflags2.DocScannerGate
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class FilePickerViewModel(
    private val context: Context,
    private val googleApiAvailability: GoogleApiAvailability,
    private val getAvailabilityDocScannerUseCase: DocScannerGate,
) : BaseViewModel(), FilePickerContract {
    override val availability: MutableStateFlow<Boolean> = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            availability.value = getAvailabilityDocScannerUseCase.checkDocScannerEnabled() && isPlayServicesAvailable()
        }
    }

    private fun getDisplayName(uri: Uri): String? {
        // Returns null when there is no cursor, no display-name column or no row. Only the text
        // before the first dot is kept, so "scan.final.pdf" becomes "scan".
        val cursor = context.contentResolver.query(uri, null, null, null, null) ?: return null
        val name = cursor.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex < 0 || !it.moveToFirst()) return null
            it.getString(nameIndex)
        } ?: return null
        return name.split(".").first()
    }

    private fun isPlayServicesAvailable(): Boolean =
        when (googleApiAvailability.isGooglePlayServicesAvailable(context)) {
            // Only these two codes count as unavailable; success and every other error code yield
            // true.
            ConnectionResult.SERVICE_MISSING, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> false
            else -> true
        }

    override fun uriToTempFile(
        uri: Uri,
        suffix: String,
    ): Uri {
        val fallbackName = "doc_${System.currentTimeMillis()}"
        val fileName = getDisplayName(uri)
        // createTempFile rejects prefixes shorter than three characters and adds its own unique
        // part, so short or missing names fall back to the timestamp name.
        val tempFile = File.createTempFile(fileName?.takeIf { it.length >= 3 } ?: fallbackName, ".$suffix", context.cacheDir)
        DebugLog.e("Show file name: ${tempFile.name}")
        // If the stream cannot be opened, the empty temp file is still returned.
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            tempFile.outputStream().use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        return Uri.fromFile(tempFile)
    }
}
