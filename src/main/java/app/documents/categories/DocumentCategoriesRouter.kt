package app.documents.categories

import com.belrano.domain.entity.documents.DocumentCategoryEntity

/**
 * Where the document categories screen can go.
 */
interface DocumentCategoriesRouter {
    fun navigateToCategory(category: DocumentCategoryEntity)

    fun pop(): Boolean
}
