/*
 * Maps a BankLetterData to a DocumentEntity whose URL is the documents API base plus a fixed
 * deposit-account PDF path, still holding its {dda_company_slug} and {user_slug} placeholders.
 */
package com.belrano.data.models.documents

import document.DocumentEntity

fun BankLetterData.toDownloadRequest(): DocumentEntity {
    return DocumentEntity(
        id = id,
        documentName = documentName,
        fileName = filename,
        fileUrl = "${documentsApiUrl()}v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/deposit_account/download_pdf/"
    )
}
