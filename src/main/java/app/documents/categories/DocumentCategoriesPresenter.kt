/*
 * Contract the categories page reads from: a state flow holding the async category list, plus
 * callbacks for refresh and category selection.
 */
package app.documents.categories

import app.core.common.AsyncState
import app.documents.DocumentCategoryUiState
import app.ui.base.PresenterContract
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import kotlinx.coroutines.flow.StateFlow

interface DocumentCategoriesPresenter : PresenterContract {
    val categories: StateFlow<AsyncState<List<DocumentCategoryUiState>>>

    fun onRefresh()

    fun onCategorySelected(category: DocumentCategoryEntity)
}
