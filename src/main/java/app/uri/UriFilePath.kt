package app.uri

import android.net.Uri
import androidx.core.net.toFile
import java.io.File

/**
 * The file a file:// URI names; any other scheme throws IllegalArgumentException.
 */
val Uri.filePath: File
    get() = toFile()
