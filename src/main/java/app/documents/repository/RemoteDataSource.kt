/*
 * Every call suspends and returns a DataResult; the listing calls take page and pageSize and
 * return a PagingResponse.
 */
package app.documents.repository

import app.result.DataResult
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.documents.BankStatementData
import com.belrano.data.models.documents.CreditCardStatementData
import com.belrano.data.models.documents.DocumentData

/**
 * The bank's document endpoints: documents, statements, the bank letter and file downloads.
 */
interface RemoteDataSource {
    /**
     * A success carries no body, only the fact that the call worked.
     */
    suspend fun generateLetter(): DataResult<Unit>

    /**
     * Per account, like listDocumentSummaries, but its items are CreditCardStatementData instead
     * of BankStatementData.
     */
    suspend fun listDocuments(accountId: String, page: Int, pageSize: Int): DataResult<PagingResponse<CreditCardStatementData>>

    suspend fun getDocumentTypes(): DataResult<List<DocumentData>>

    /**
     * Only page and pageSize are required; the search text, the category and both include flags
     * are nullable.
     */
    suspend fun searchDocuments(
        page: Int,
        pageSize: Int,
        searchText: String?,
        category: String?,
        includeArchived: Boolean?,
        includeDeleted: Boolean?
    ): DataResult<PagingResponse<DocumentData>>

    suspend fun listDocumentSummaries(accountId: String, page: Int, pageSize: Int): DataResult<PagingResponse<BankStatementData>>

    suspend fun isPdfDocument(): DataResult<Boolean>

    /**
     * A success holds the whole document in memory as one ByteArray.
     */
    suspend fun downloadDocument(documentId: String): DataResult<ByteArray>
}
