package app.documents.categories

import app.core.common.AsyncState
import app.ui.base.DataCallback
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import kotlinx.coroutines.flow.StateFlow

/**
 * The document categories the company can browse, as the categories screen's presenter reads them.
 */
interface DocumentCategoriesContract : DataCallback {
    val categoryEntities: StateFlow<AsyncState<List<DocumentCategoryEntity>>>
}
