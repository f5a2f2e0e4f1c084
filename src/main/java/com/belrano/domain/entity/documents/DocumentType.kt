/*
 * Lists the formats a document's content can take: PDF, web link or image.
 */
package com.belrano.domain.entity.documents

enum class DocumentType {
    PDF, WEB_URL, IMAGE
}
