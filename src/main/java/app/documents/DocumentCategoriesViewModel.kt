/*
 * Turns the contract's stream of AsyncState category lists into UI rows, each with a localized
 * title from Context and a first, last or unspecified position. The result is shared as a
 * StateFlow that starts as Empty. It keeps its upstream for five seconds after the last subscriber
 * leaves. Selecting a category goes to the router's category navigation, and refresh calls
 * router.pop().
 */
package app.documents

import android.content.Context
import app.core.common.AsyncState
import app.core.common.errorOrNull
import app.core.common.isData
import app.core.common.isEmpty
import app.core.common.isError
import app.core.common.isLoading
import app.core.common.requireData
import app.documents.categories.DocumentCategoriesContract
import app.documents.categories.DocumentCategoriesPresenter
import app.documents.categories.DocumentCategoriesRouter
import app.ui.base.BasePresenter
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import com.belrano.app.R

class DocumentCategoriesViewModel(
    uiScope: CoroutineScope,
    viewModel: DocumentCategoriesContract,
    private val context: Context,
    private val router: DocumentCategoriesRouter,
) : BasePresenter<DocumentCategoriesContract>(uiScope, viewModel), DocumentCategoriesPresenter {
    /**
     * WhileSubscribed(5000L) keeps the mapping running through short gaps between collectors
     * instead of restarting it.
     */
    override val categories = viewModel.categoryEntities.mapToUiState()
        .stateIn(uiScope, SharingStarted.WhileSubscribed(5000L), AsyncState.Empty)

    private fun DocumentCategoryEntity.toUiState(index: Int, categoriesSize: Int) = DocumentCategoryUiState(
        id = this,
        title = when (this) {
            // Each category gets its own string resource, resolved through the injected Context.
            DocumentCategoryEntity.Letters -> context.getString(R.string.letters)
            DocumentCategoryEntity.TaxForms -> context.getString(R.string.tax_forms)
            DocumentCategoryEntity.Agreements -> context.getString(R.string.agreements)
            DocumentCategoryEntity.Uploads -> context.getString(R.string.upload_file)
            DocumentCategoryEntity.BankingStatements -> context.getString(R.string.banking_statements)
            DocumentCategoryEntity.CreditCardStatements -> context.getString(R.string.credit_card_statements)
        },
        position = when (index) {
            // Index 0 is checked first. With 3 categories, index 0 is FIRST, 1 is UNSPECIFIED and
            // 2 is LAST. A single category is FIRST, never LAST.
            0 -> CategoryPosition.FIRST
            categoriesSize - 1 -> CategoryPosition.LAST
            else -> CategoryPosition.UNSPECIFIED
        }
    )

    private fun Flow<AsyncState<List<DocumentCategoryEntity>>>.mapToUiState(): Flow<AsyncState<List<DocumentCategoryUiState>>> =
        map { state ->
            val list: AsyncState<List<DocumentCategoryUiState>> = when {
                // Checks run in this order, and the first matching predicate decides the result.
                // If data is present but the payload is null, it becomes Data(emptyList()) rather
                // than Empty.
                state.isData() -> AsyncState.Data(
                    state.requireData()?.let { data ->
                        data.mapIndexed { index, entity ->
                            entity.toUiState(index, data.size)
                        }
                    } ?: emptyList()
                )

                state.isEmpty() -> AsyncState.Empty
                state.isLoading() -> AsyncState.Loading()
                // The original error is carried over. Any state that matches none of these checks
                // falls back to Empty.
                state.isError() -> AsyncState.Error(error = state.errorOrNull())
                else -> AsyncState.Empty
            }
            list
        }

    override fun onCategorySelected(category: DocumentCategoryEntity) {
        router.navigateToCategory(category)
    }

    override fun onRefresh() {
        router.pop()
    }
}
