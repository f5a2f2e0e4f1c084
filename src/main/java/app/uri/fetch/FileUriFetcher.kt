/*
 * Maps local file URIs to File objects for Coil. A URI yields null, so Coil leaves it to other
 * mappers, when isRemoteUri flags it, its scheme is neither absent nor file, its path does not
 * start with a slash, or resolveLocalPath returns null. The class keeps no state.
 */
package app.uri.fetch

import android.net.Uri
import coil.map.Mapper
import coil.request.Options
import app.uri.util.isRemoteUri
import app.uri.util.resolveLocalPath
import java.io.File

/**
 * Custom fetcher that maps `file://` URIs and absolute paths → [File].
 */
internal class FileUriFetcher : Mapper<Uri, File> {

    // isLocalFileUri ------------------------------------------------------------------

    private fun isLocalFileUri(uri: Uri): Boolean =
        !uri.isRemoteUri()
                && (uri.scheme == null || uri.scheme == "file")
                && (uri.path ?: "").startsWith('/')
                && uri.resolveLocalPath() != null

    // fetch ---------------------------------------------------------------------------

    override fun map(data: Uri, context: Options): File? {

        // -- local file / path ------------------------------------------------------
        if (!isLocalFileUri(data)) return null

        // A file URI gives only its path, while a scheme-less one is already a bare path, so
        // /sdcard/a.jpg becomes File("/sdcard/a.jpg").
        return when (data.scheme) {
            "file" -> data.path?.let(::File)
            else -> File(data.toString())
        }
    }
}
