/*
 * Defines the contract between the payment links list page and its logic. It exposes one state
 * flow of paged list items, plus callbacks for refresh, back, link removal and taps on an item by
 * its id.
 */
package paymentlinks.list

import androidx.paging.PagingData
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow
import app.paymentlinks.list.PaymentLinkListItemUiState

interface PaymentLinksPresenter : PresenterContract {
    val paymentLinks: StateFlow<PagingData<PaymentLinkListItemUiState>>
    fun onRefreshRequested()
    fun onBackPressed()
    fun onLinkRemoved()

    fun onItemClick(id:String)
}
