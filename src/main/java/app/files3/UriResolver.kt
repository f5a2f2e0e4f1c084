/*
 * Turns a Uri into a File using the filePath extension, and wraps any thrown exception in a
 * failure result instead of letting it escape.
 */
package app.files3

import android.net.Uri
import app.logging.DebugLog
import app.result.DataError
import app.result.DataResult
import app.result.DataResult.Failure
import app.result.DataResult.Success
import app.uri.filePath
import java.io.File

class UriResolver {
    fun resolve(uri: Uri): DataResult<File> = try {
        Success(uri.filePath)
    }
    catch (e: Exception) {
        DebugLog.d("Error while getting file from uri: $e")
        Failure(DataError.GeneralError(e))
    }
}
