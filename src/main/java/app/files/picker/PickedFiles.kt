package app.files.picker

import android.net.Uri
import app.files.DocumentFormat

sealed class PickedFiles {
    /**
     * Contains a single selected file URI
     */
    data class Single(val uri: Uri, val contentType: DocumentFormat) : PickedFiles()

    /**
     * Contains multiple selected file URIs
     */
    data class Multiple(@get:JvmName("getUriList") val uris: List<Uri>) : PickedFiles()

    /**
     * Utility function to extract all URIs regardless of type
     */
    fun getUris(): List<Uri> {
        /**
         * Single is wrapped in a one-element list. Multiple returns its own list, which may be
         * empty and has no contentType.
         */
        return when (this) {
            is Single -> listOf(uri)
            is Multiple -> uris
        }
    }
}
