/*
 * Converts a DocumentData to a DocumentEntity, falling back to empty strings for missing ids,
 * names and URLs.
 */
package com.belrano.data.models.documents

import app.util.mapIfNotEmpty
import com.belrano.domain.entity.documents.DocumentType
import document.DocumentEntity

private fun DocumentData.resolveDocumentType(): DocumentType {
    return when {
        // This check runs first, so a record with displayUrl and uid is WEB_URL even with an image
        // type.
        displayUrl != null && uid != null -> DocumentType.WEB_URL
        this.fileType?.contains("image") == true -> DocumentType.IMAGE
        else -> DocumentType.PDF
    }
}

fun DocumentData.toEntity(): DocumentEntity {

    val docUrl = displayUrl ?: (url?.plus("download/") ?: "")

    return DocumentEntity(
        id = uid ?: (slug ?: ""),
        documentName = displayName.mapIfNotEmpty { this } ?: originalFilename ?: "",
        fileName = originalFilename ?: "",
        fileUrl = docUrl,
        date = created,
        category = category,
        documentType = resolveDocumentType()
    )
}
