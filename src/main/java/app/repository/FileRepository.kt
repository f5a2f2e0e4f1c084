package app.repository

import app.attachment.FileResult
import app.result.DataResult
import java.io.File
import repository.RefreshableRepository

/**
 * Turns an attachment uri into a local file: content and file uris are opened in place, web uris are
 * downloaded once and then served from the cache.
 */
interface FileRepository : RefreshableRepository {
    suspend fun decodeUri(uri: String): FileResult

    suspend fun loadFile(fileResult: FileResult): DataResult<File>
}
