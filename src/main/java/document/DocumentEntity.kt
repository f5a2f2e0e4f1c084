package document

import com.belrano.domain.entity.documents.DocumentType
import java.time.LocalDateTime

/**
 * The document type defaults to PDF when not given. Date and category may be null.
 */
data class DocumentEntity(
    val id: String,
    val documentName: String,
    val fileName: String = documentName, // if no filename than default it will be name
    val fileUrl: String,
    val date: LocalDateTime? = null,
    val category: String? = null,
    val documentType: DocumentType = DocumentType.PDF
)
