/*
 * Holds the immutable title and optional attachment for the document preview.
 */
package app.documentpreview

import app.attachment.Attachment
import app.util.emptyString

data class DocumentPreviewUiState(
    val title: String = String.emptyString(),
    val documentFile: Attachment? = null
)
