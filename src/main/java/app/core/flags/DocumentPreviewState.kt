/*
 * Holds preview data, with empty text and no attachment until it is set.
 */
package app.core.flags

import app.attachment.Attachment
import app.util.emptyString

data class DocumentPreviewState(
    val title: String = String.emptyString(),
    val fileName: String = String.emptyString(),
    val file: Attachment? = null,
)
