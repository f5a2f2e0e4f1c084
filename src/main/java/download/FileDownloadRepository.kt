/*
 * Downloads a file through FileApi and returns its entire contents as a byte array wrapped in a
 * DataResult, running the request through safeCall on the IO dispatcher.
 */
package download

import app.dispatch.DispatcherProvider
import app.files.data.FileDownloader
import app.result.DataResult
import app.result.safeCall
import kotlin.io.readBytes
import kotlin.io.use

class FileDownloadRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val fileApi: FileApi
) : FileDownloader {

    override suspend fun downloadFile(fileUrl: String): DataResult<ByteArray> =
        safeCall(dispatcherProvider.io) {
            // The whole body is read into memory, and use closes the stream even if reading
            // throws.
            fileApi
                .downloadFile(fileUrl)
                .byteStream().use { it.readBytes() }
        }
}
