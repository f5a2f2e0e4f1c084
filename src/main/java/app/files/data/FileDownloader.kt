/*
 * Fetches the file at a url into memory, wrapped in DataResult.
 */
package app.files.data

import app.result.DataResult

interface FileDownloader {
    suspend fun downloadFile(fileUrl: String): DataResult<ByteArray>
}
