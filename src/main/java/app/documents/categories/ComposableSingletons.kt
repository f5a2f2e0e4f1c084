/*
 * Holds two fixed composable lambdas as object fields, so each is built once and then reused. The
 * first draws the header of the category list as a lazy list item. The second renders
 * DocumentCategoriesPage with an in-memory presenter whose categories flow already holds a loaded
 * list, so the page can be drawn without any data source.
 */
package app.documents.categories

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.common.AsyncState
import app.documents.CategoryPosition
import app.documents.DocumentCategoryUiState
import androidx.compose.ui.res.stringResource
import com.belrano.app.R.string as strings
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import widgets.text.HeaderTitle

/**
 * Cached composable lambdas of the document categories page: the list header and a preview
 * backed by a presenter with sample categories.
 */
internal object ComposableSingletons {
    /**
     * Runs inside a LazyItemScope, so it is meant to be emitted as one item of the categories
     * list. The visible title and the test key come from two different string resources.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        HeaderTitle(
            text = stringResource(id = strings.common_documents_card_title),
            testKey = stringResource(id = strings.documents_select_category_section_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    bottom = 8.dp
                ),
            titleFontSize = 16.sp
        )
    }
    val lambda2: @Composable () -> Unit = {
        DocumentCategoriesPage(
            presenter =
                object : DocumentCategoriesPresenter {
                    // Three sample entries marked FIRST, UNSPECIFIED and LAST, so the first,
                    // middle and last row positions of the page all appear.
                    private val items = arrayListOf(
                        DocumentCategoryUiState(
                            id = DocumentCategoryEntity.BankingStatements,
                            title = "Category 1",
                            position = CategoryPosition.FIRST
                        ),
                        DocumentCategoryUiState(
                            id = DocumentCategoryEntity.CreditCardStatements,
                            title = "Category 2",
                            position = CategoryPosition.UNSPECIFIED
                        ),
                        DocumentCategoryUiState(
                            id = DocumentCategoryEntity.Letters,
                            title = "Category 3",
                            position = CategoryPosition.LAST
                        )
                    )

                    // Starts directly in the Data state and is never updated, so the preview shows
                    // no loading or error state.
                    private val state: MutableStateFlow<AsyncState<List<DocumentCategoryUiState>>> =
                        MutableStateFlow(value = AsyncState.Data(data = items))

                    override val categories: StateFlow<AsyncState<List<DocumentCategoryUiState>>>
                        get() = state

                    // Refresh and selection do nothing here, so interacting with the preview
                    // leaves the list unchanged.
                    override fun onRefresh() = Unit

                    override fun onCategorySelected(category: DocumentCategoryEntity) = Unit
                }
        )
    }
}
