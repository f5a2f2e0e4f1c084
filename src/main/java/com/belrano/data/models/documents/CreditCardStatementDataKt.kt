/*
 * Turns a credit card statement into a DocumentEntity named CreditCard_Statement_<created>.pdf,
 * whose URL is the documents API base plus a statement download path.
 */
package com.belrano.data.models.documents

import document.DocumentEntity

private fun toCreditCardFileName(created: String): String {
    return "CreditCard_Statement_${created}.pdf"
}

private fun buildStatementUrl(bvFileSlug: String, account: String): String {
    // %1s and %2s take the arguments in order with minimum widths 1 and 2, so an account of "7"
    // becomes " 7".
    val path = String.format(
        /* format = */ "v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/statements/%1s/download/?account=%2s",
        /* ...args = */ *arrayOf(bvFileSlug, account)
    )
    return "${documentsApiUrl()}$path"
}

fun CreditCardStatementData.toEntity(): DocumentEntity {
    val fileName = toCreditCardFileName(created)
    val documentUrl = buildStatementUrl(bvFileSlug, account)

    return DocumentEntity(
        id = account,
        documentName = documentName,
        fileName = fileName,
        fileUrl = documentUrl
    )
}
