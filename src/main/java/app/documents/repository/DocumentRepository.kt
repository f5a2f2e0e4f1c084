/*
 * Every call suspends and wraps its outcome in a DataResult; the six listing calls each return a
 * PagingEntity of DocumentEntity.
 */
package app.documents.repository

import app.result.DataResult
import document.DocumentEntity
import paging.PagingEntity

/**
 * The company's documents by category, and saving a downloaded document on the device.
 */
interface DocumentRepository {
    suspend fun getServiceAgreements(page: Int, pageSize: Int): DataResult<PagingEntity<DocumentEntity>>

    suspend fun getDocumentsByType(type: String, page: Int, pageSize: Int): DataResult<PagingEntity<DocumentEntity>>

    /**
     * Takes no paging arguments, yet still returns a PagingEntity.
     */
    suspend fun getBankLetter(): DataResult<PagingEntity<DocumentEntity>>

    suspend fun getTaxDocuments(page: Int, pageSize: Int): DataResult<PagingEntity<DocumentEntity>>

    /**
     * Pages by offset and limit, unlike the page and pageSize of the other listing calls.
     */
    suspend fun getBankStatements(accountSlug: String, offset: Int, limit: Int): DataResult<PagingEntity<DocumentEntity>>

    suspend fun downloadAndSaveDocument(url: String, fileName: String): DataResult<Unit>

    suspend fun getFilteredDocuments(page: Int, pageSize: Int): DataResult<PagingEntity<DocumentEntity>>

    /**
     * Same arguments as downloadAndSaveDocument, but a success carries a String instead of Unit.
     */
    suspend fun downloadAndSaveDocumentPath(url: String, fileName: String): DataResult<String>
}
