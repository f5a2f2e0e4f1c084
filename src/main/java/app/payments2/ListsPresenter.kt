/*
 * Both lists are paged flows while both search texts are StateFlows with a current value; a tapped
 * row comes back as its PaymentItemData.
 */
package app.payments2

import androidx.paging.PagingData
import app.payments2.list.PaymentListState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The scheduled (upcoming) and paid (history) payment lists with their search texts.
 */
interface ListsPresenter : PresenterContract {
    val upcomingItems: Flow<PagingData<PaymentListState>>
    val historyItems: Flow<PagingData<PaymentListState>>
    val queryText: StateFlow<String>
    val filterText: StateFlow<String>

    fun onQueryChanged(query: String)

    fun onFilterTextChanged(query: String)

    fun onItemSelected(scheduledPaymentItem: PaymentListState.PaymentItemData)
}
