/*
 * Creates a uniquely named file in the cache directory and writes the text into it on the IO
 * dispatcher.
 */
package app.files3

import app.dispatch.DispatcherProvider
import java.io.File
import kotlinx.coroutines.withContext

class TempFileWriter(
    private val cacheDir: File,
    private val dispatcher: DispatcherProvider
) {
    suspend fun writeTempFile(content: String, prefix: String, suffix: String): File =
        withContext(dispatcher.io) {
            File.createTempFile(prefix, suffix, cacheDir).apply {
                writeText(content)
            }
        }
}
