/*
 * Exposes DocumentService endpoints as a RemoteDataSource, running each call through safeCall on
 * the io dispatcher so that errors come back as DataResult values. The listing, type and search
 * calls pass that result straight through. Letter generation, the PDF check and the download
 * reduce the raw response to Unit, a Boolean or bytes. The class keeps no state between calls.
 */
package app.documents3

import app.dispatch.DispatcherProvider
import app.documents.repository.RemoteDataSource
import app.result.DataResult
import app.result.DataError.GeneralError
import app.result.DataError.ServerError
import app.result.errorOrNull
import app.result.getSuccessValue
import app.result.isFailure
import app.result.isSuccess
import app.result.safeCall
import com.belrano.data.models.documents.GenerateLetterResponseData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import retrofit2.Response

class DocumentsRepository(
    private val documentsApi: DocumentService,
    private val dispatcher: DispatcherProvider
) : RemoteDataSource {
    override suspend fun generateLetter(): DataResult<Unit> {
        val result = safeCall(dispatcher.io) { documentsApi.getBankLetter() }
        // Success needs both a successful call and a body flag that is exactly true; a false or
        // null flag ends in failure, carrying the result's error or a new GeneralError when it has
        // none.
        return if (result.isSuccess && (result as DataResult.Success<GenerateLetterResponseData>).data.success == true)
            DataResult.Success(Unit)
        else
            DataResult.Failure(result.errorOrNull() ?: GeneralError())
    }

    override suspend fun listDocuments(accountId: String, page: Int, pageSize: Int) = safeCall(dispatcher.io) {
        documentsApi.getCreditCardStatements(accountId, page, pageSize)
    }


    override suspend fun getDocumentTypes() = safeCall(dispatcher.io) {
        documentsApi.getStaticDocuments()
    }

    override suspend fun searchDocuments(
        page: Int,
        pageSize: Int,
        searchText: String?,
        category: String?,
        includeArchived: Boolean?,
        includeDeleted: Boolean?
    ) = safeCall(dispatcher.io) {
        // The service takes the filters first and paging last, so the arguments are reordered
        // here.
        documentsApi.getDocuments(searchText, category, includeArchived, includeDeleted, page, pageSize)
    }

    override suspend fun listDocumentSummaries(accountId: String, page: Int, pageSize: Int) = safeCall(dispatcher.io) {
        documentsApi.getBankStatements(accountId, page, pageSize)
    }

    override suspend fun isPdfDocument(): DataResult<Boolean> {
        val result = safeCall(dispatcher.io) {
            documentsApi.downloadDepositPdf()
        }
        return when {
            result.isFailure -> if (result is DataResult.Success) DataResult.Success(false)
            else with(result as DataResult.Failure) {
                // Each error is rebuilt as a new instance of its own kind, keeping the same server
                // exception or throwable.
                DataResult.Failure(
                    when (error) {
                        is ServerError -> ServerError(error.serverException)
                        is GeneralError -> GeneralError(error.throwable)
                    }
                )
            }

            else -> {
                // The document counts as a PDF only when the response declares a "pdf" subtype
                if (!result.getSuccessValue<Response<*>>().isSuccessful) return DataResult.Failure(GeneralError())
                val contentType = with(result.getSuccessValue<Response<*>>()) {
                    // A missing or unparseable header yields null, so the check below answers
                    // false; a header such as "application/pdf; charset=binary" parses to subtype
                    // "pdf" and answers true.
                    headers().get("content-type")?.toMediaTypeOrNull()
                }
                DataResult.Success(contentType?.subtype == "pdf")
            }
        }
    }

    override suspend fun downloadDocument(documentId: String): DataResult<ByteArray> {
        return safeCall(dispatcher.io) {
            // use closes the stream once the whole body has been read into memory.
            documentsApi.downloadFile(documentId).byteStream().use { it.readBytes() }
        }
    }
}
