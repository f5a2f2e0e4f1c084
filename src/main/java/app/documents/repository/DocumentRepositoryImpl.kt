/*
 * Wraps a remote document service and a local letter store for the documents feature, turning raw
 * `DocumentData` responses into `DocumentEntity` pages wrapped in `DataResult`. Most list methods
 * turn a 1-based page number into an item offset, run one remote call and map each item with
 * `toEntity`. Any `DataResult.Failure` is passed back as it is, so callers see the data source's
 * own error. The bank letter path chains a local load, a remote generate request and a poll, in
 * that order, before it returns anything. Download methods fetch bytes remotely and then hand them
 * to the local store.
 */
package app.documents.repository

import app.retry.BvPoller
import app.result.DataError
import app.result.DataResult
import app.result.errorOrNull
import app.result.getSuccessValue
import app.result.isFailure
import app.result.successOrNull
import app.util.emptyString
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.toEntityTransformed
import com.belrano.data.models.documents.DocumentData
import document.DocumentEntity as DocumentDownloadRequest
import com.belrano.data.models.documents.toDownloadRequest
import com.belrano.data.models.documents.toEntity
import document.DocumentEntity
import paging.PagingEntity

/**
 * Keeps no state of its own; every call goes straight to the injected sources and the poller.
 */
internal class DocumentRepositoryImpl(
    private val localDataSource: LetterRepository,
    private val remoteDataSource: RemoteDataSource,
    private val poller: BvPoller
) : DocumentRepository {

    override suspend fun getServiceAgreements(
        page: Int,
        pageSize: Int
    ): DataResult<PagingEntity<DocumentEntity>> {
        // Page numbers start at 1, so page 3 with pageSize 20 gives offset 40, which is sent in
        // the `page` argument; page 1 gives offset 0.
        val offset = (page - 1) * pageSize
        val serviceAgreementsResponse: DataResult<PagingResponse<DocumentData>> =
            remoteDataSource.searchDocuments(
                page = offset,
                pageSize = pageSize,
                searchText = null,
                category = "service_agreement",
                includeArchived = true,
                includeDeleted = null
            )
        if (serviceAgreementsResponse.isFailure()) {
            return when (serviceAgreementsResponse) {
                is DataResult.Success -> DataResult.Success(PagingEntity.empty())
                is DataResult.Failure -> serviceAgreementsResponse
            }
        }

        // Entries with no original file name, or whose name contains "E-Sign_Agreement", are
        // dropped before mapping, so a page can hold fewer than pageSize agreements.
        val remoteAgreements = serviceAgreementsResponse
            .getSuccessValue()
            .results
            .filterOutESignAgreements()
            .map { it.toEntity() }

        // get all the documents that don't have paging, to add to agreement
        val allDocumentsResponse = remoteDataSource.getDocumentTypes()
        if (allDocumentsResponse.isFailure()) {
            return when (allDocumentsResponse) {
                is DataResult.Success -> DataResult.Success(PagingEntity.empty())
                is DataResult.Failure -> allDocumentsResponse
            }
        }

        // The document types come back unpaged, so every one of them is appended to each page of
        // agreements.
        val allDocuments = allDocumentsResponse.getSuccessValue().map {
            it.toEntity()
        }
        // Agreements come first and document types follow; the combined list size depends on both
        // calls, not on pageSize.
        val allDocumentsCombined = remoteAgreements + allDocuments

        return DataResult.Success(PagingEntity.fromResults(allDocumentsCombined))
    }

    override suspend fun getDocumentsByType(
        type: String,
        page: Int,
        pageSize: Int
    ): DataResult<PagingEntity<DocumentEntity>> {
        val offset = (page - 1) * pageSize

        val result = remoteDataSource.listDocuments(
            accountId = type,
            page = offset,
            pageSize = pageSize
        )

        return when (result) {
            is DataResult.Success -> {
                DataResult.Success(result.getSuccessValue().toEntityTransformed { list -> list.map { it.toEntity() } })
            }

            is DataResult.Failure -> result
        }
    }

    /**
     * Loads the cached letter first, asks the remote side to generate a letter, then polls until a
     * PDF is reported ready. The entity it returns is built from the cached letter read in the
     * first step.
     */
    override suspend fun getBankLetter(): DataResult<PagingEntity<DocumentDownloadRequest>> {
        // Fetch the cached bank letter
        val cachedLetterResult = localDataSource.loadLetter()

        if (cachedLetterResult.isFailure()) {
            // `errorOrNull` may give null, so `GeneralError` keeps the failure typed.
            return DataResult.Failure(cachedLetterResult.errorOrNull() ?: DataError.GeneralError())
        }

        val refreshLetterResult = remoteDataSource.generateLetter()

        if (refreshLetterResult.isFailure()) {
            return when (refreshLetterResult) {
                is DataResult.Success -> DataResult.Success(PagingEntity.empty())
                is DataResult.Failure -> refreshLetterResult
            }
        }

        // Requests up to 10 checks with a fixed 1000 ms delay, because a multiplier of 1.0 does
        // not grow it. Polling stops early only once a check returns `Success(true)`.
        val pollResult = poller.retry(
            numAttempts = 10,
            intervalMillis = 1000L,
            timeoutMillis = 1000L,
            incrementMultiplier = 1.0, // Fixed delay
            shouldTerminate = { it.successOrNull() == true }
        ) {
            remoteDataSource.isPdfDocument()
        }

        // A poll that ends with `Success(false)` carries no error, so it is reported as
        // `GeneralError`.
        if (pollResult.isFailure() || pollResult.getSuccessValue() == false) {
            return DataResult.Failure(pollResult.errorOrNull() ?: DataError.GeneralError())
        }

        return DataResult.Success(
            PagingEntity.fromResults(listOf(cachedLetterResult.getSuccessValue().toDownloadRequest()))
        )
    }

    override suspend fun getTaxDocuments(
        page: Int,
        pageSize: Int
    ): DataResult<PagingEntity<DocumentEntity>> {
        val offset = (page - 1) * pageSize

        // Only the "dda_tax_1099_int" category is searched, and archived and deleted flags are
        // left unset.
        val result = remoteDataSource.searchDocuments(
            page = offset,
            pageSize = pageSize,
            searchText = null,
            category = "dda_tax_1099_int",
            includeArchived = null,
            includeDeleted = null
        )

        return when (result) {
            is DataResult.Success -> {
                DataResult.Success(result.getSuccessValue().toEntityTransformed { list ->
                    list.map {
                        val documentByOldModel = it.toEntity()
                        // Every mapped tax document has its category cleared to null.
                        documentByOldModel.copy(category = null)
                    }
                })
            }

            is DataResult.Failure -> result
        }
    }

    override suspend fun getBankStatements(
        accountSlug: String,
        offset: Int,
        limit: Int
    ): DataResult<PagingEntity<DocumentEntity>> {
        // Offset and limit are passed through unchanged, so callers give an item offset here, not
        // a page number.
        val  result= remoteDataSource.listDocumentSummaries(
            accountId = accountSlug,
            page = offset,
            pageSize = limit
        )

        return when (result) {
            is DataResult.Success -> {
                DataResult.Success(result.getSuccessValue().toEntityTransformed { list -> list.map { it.toEntity() } })
            }

            is DataResult.Failure -> result
        }
    }

    /**
     * Any download failure is returned without touching local storage. The save result is returned
     * directly, so save errors reach the caller too.
     */
    override suspend fun downloadAndSaveDocument(url: String, fileName: String): DataResult<Unit> {
        // First, download the file bytes from a URL
        val fileDownloadResult = remoteDataSource.downloadDocument(url)
        if (fileDownloadResult.isFailure()) {
            return when(fileDownloadResult){
                is DataResult.Success -> {
                    String.emptyString()
                    DataResult.Success(Unit)
                }
                is DataResult.Failure -> fileDownloadResult
            }
        }

        val fileDownloadResultData = fileDownloadResult.getSuccessValue()

        // Then, save the bytes locally
        return localDataSource.saveLetterCopy(
            bytes = fileDownloadResultData,
            name = fileName,
        )
    }

    override suspend fun getFilteredDocuments(
        page: Int,
        pageSize: Int
    ): DataResult<PagingEntity<DocumentEntity>> {
        val offset = (page - 1) * pageSize

        // Searches every category with deleted documents included. E-sign agreements are removed
        // inside the page transform, so a page can come back shorter than pageSize.
        val result = remoteDataSource.searchDocuments(
            page = offset, pageSize = pageSize, searchText = null, category = null, includeArchived = null, includeDeleted = true
        )

        return when (result) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().toEntityTransformed { it.filterOutESignAgreements().map { it.toEntity() } })
            is DataResult.Failure -> result
        }
    }

    /**
     * Works like `downloadAndSaveDocument`, but uses `saveLetterFile` and returns the string
     * result it gives back.
     */
    override suspend fun downloadAndSaveDocumentPath(
        url: String,
        fileName: String
    ): DataResult<String> {
        val bytesResult = remoteDataSource.downloadDocument(url)
        if (bytesResult.isFailure()) {
            return when(bytesResult){
                is DataResult.Success -> DataResult.Success(String.emptyString())
                is DataResult.Failure -> bytesResult
            }
        }

        val pathResult = localDataSource.saveLetterFile(
            bytes = bytesResult.getSuccessValue(), name = fileName
        )

        return pathResult
    }

    // Keeps only documents that have a file name which is not an e-sign agreement
    private fun List<DocumentData>.filterOutESignAgreements(): List<DocumentData> {
        // Matching is a case-sensitive substring test, and any entry with a null file name is
        // excluded.
        return filter {
            if (it.originalFilename != null) !it.originalFilename.contains(
                "E-Sign_Agreement"
            ) else false
        }
    }
}
