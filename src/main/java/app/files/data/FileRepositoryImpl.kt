/*
 * Turns attachment URIs into local Files. Content and file URIs are opened from local storage.
 * HTTP URIs are served from the local cache when present, and otherwise downloaded and then saved.
 * refresh clears local storage, so later HTTP loads download again.
 */
package app.files.data

import app.repository.FileRepository
import app.result.DataError
import app.result.DataResult
import app.result.errorOrNull
import app.result.getSuccessValue
import app.result.isFailure
import app.result.successOrNull
import java.io.File

class FileRepositoryImpl(
    private val fileTypeDecoder: UriClassifier,
    private val remote: FileDownloader,
    private val local: FileLocalSource,
) : FileRepository {

    override suspend fun decodeUri(uri: String): app.attachment.FileResult = fileTypeDecoder.classifyUri(uri)

    override fun refresh() {
        local.clear()
    }

    override suspend fun loadFile(fileResult: app.attachment.FileResult): DataResult<File> {
        // Any other classification, such as UnknownSource from UriClassifier, returns a
        // GeneralError failure instead of throwing.
        return when (fileResult) {
            is app.attachment.FileResult.ContentSource ->
                local.openContent(fileResult.uri)
            is app.attachment.FileResult.LocalFileSource ->
                local.openLocal(fileResult.uri)
            is app.attachment.FileResult.HttpSource ->
                fetchFile(fileResult.uri)
            else -> DataResult.Failure(DataError.GeneralError())
        }
    }

    private suspend fun fetchFile(uri: String): DataResult<File> {
        return local.getFile(uri).successOrNull()?.let {
            return DataResult.Success(it)
        } ?: run {
            val downloadResult = remote.downloadFile(uri)
            // A failed download that has no error falls back to GeneralError. On success the bytes
            // are saved under the same uri, so the next call finds them through getFile.
            if (downloadResult.isFailure()) {
                return DataResult.Failure(
                    error = downloadResult.errorOrNull()
                        ?: DataError.GeneralError()
                )
            }
            val bytes = downloadResult.getSuccessValue()
            return local.save(bytes, uri)
        }
    }

}
