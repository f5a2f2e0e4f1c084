/*
 * One row of the document categories list, with its display title and position.
 */
package app.documents

import com.belrano.domain.entity.documents.DocumentCategoryEntity

data class DocumentCategoryUiState(
    val id: DocumentCategoryEntity,
    val title: String,
    val position: CategoryPosition,
)
