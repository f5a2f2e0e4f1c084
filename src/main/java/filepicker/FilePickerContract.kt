package filepicker

import android.net.Uri
import kotlinx.coroutines.flow.StateFlow

internal interface FilePickerContract {
    /**
     * Whether the document scanner can be offered.
     */
    val availability: StateFlow<Boolean>

    fun uriToTempFile(uri: Uri, suffix: String): Uri
}
