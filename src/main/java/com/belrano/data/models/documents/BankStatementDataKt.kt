package com.belrano.data.models.documents

import document.DocumentEntity

/**
 * created goes in as is, so "x" gives "Statement_x.pdf".
 */
private fun toStatementFileName(created: String): String {
    return "Statement_${created}.pdf"
}

// The bank's API address: the bank.api.url setting (as RetrofitModule reads it) points it at another server.
internal fun documentsApiUrl(): String = System.getProperty("bank.api.url") ?: "https://mobile.example/api/"

// A url that already carries the api path is appended to the bare host.
private fun buildDownloadUrl(url: String): String {
    return if (url.contains("/api")) {
        "${documentsApiUrl().removeSuffix("/api/")}${url}"
    } else {
        "${documentsApiUrl()}${url}"
    }
}

/**
 * uid comes from slug.
 */
fun BankStatementData.toEntity(): DocumentEntity {
    val fileName = toStatementFileName(created)
    val updatedUrl = buildDownloadUrl(url)

    return DocumentEntity(
        id = slug,
        documentName = documentName,
        fileName = fileName,
        fileUrl = updatedUrl
    )
}
