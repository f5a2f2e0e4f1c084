/*
 * Builds the document category list once, when the view model is created, and publishes it as
 * async state: empty, then loading, then the data. Both products are fetched in turn before
 * anything is emitted. Default categories always appear; statement entries for credit card and
 * banking are put at the front only when those products are eligible.
 */
package app.ui.documentcategories

import app.core.common.AsyncState
import app.models.isEligible
import app.products.ProductsInteractor
import app.documents.categories.DocumentCategoriesContract
import app.ui.base.BaseViewModel
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import kotlinx.coroutines.flow.MutableStateFlow

class DocumentCategoriesViewModel(
    private val productsInteractor: ProductsInteractor,
) : BaseViewModel(), DocumentCategoriesContract {

    override val categoryEntities = MutableStateFlow<AsyncState<List<DocumentCategoryEntity>>>(AsyncState.Empty)

    init {
        launchInViewModelScope {
            categoryEntities.emit(AsyncState.Loading())
            val bankingProduct = productsInteractor.getCompanyProduct()
            val creditCardProduct = productsInteractor.getCreditCardProduct()
            val list = buildDefaultCategories()
            if (creditCardProduct.isEligible()) {
                // Both inserts use index 0, so banking, added last, comes first: with both
                // eligible the list is BankingStatements, CreditCardStatements, Letters, TaxForms,
                // Agreements, Uploads.
                list.add(0, DocumentCategoryEntity.CreditCardStatements)
            }
            if (bankingProduct.isEligible()) {
                list.add(0, DocumentCategoryEntity.BankingStatements)
            }
            categoryEntities.emit(AsyncState.Data(list))
        }
    }

    private fun buildDefaultCategories(): ArrayList<DocumentCategoryEntity> {
        // A new mutable list per call, so the front inserts above can change it.
        return arrayListOf(
            DocumentCategoryEntity.Letters,
            DocumentCategoryEntity.TaxForms,
            DocumentCategoryEntity.Agreements,
            DocumentCategoryEntity.Uploads
        )
    }
}
