/*
 * The payee list is paged: sharedEvents delivers PagingData of list items, while the other flows
 * hold loading, dialog and header state. Each dialog gets its button handlers from
 * createDismissHandler and createActionHandler, built per DialogConfig; the action handler may be
 * null for a given config.
 */
package app.payee.navigation

import androidx.paging.PagingData
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.payee.list.PayeeActionUiState
import app.payee.list.PayeeListItem
import app.payee.list.PayeesModeInitializeDetails
import app.ui.base.PresenterContract
import billing.PayeeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** What the payee list page shows and the actions it passes back. */
internal interface PayeeListContract : PresenterContract {
    val sharedEvents: Flow<PagingData<PayeeListItem>>
    val loadingState: StateFlow<AsyncState<PayeeActionUiState>>
    val pageState: StateFlow<DialogConfig>
    val headerState: StateFlow<PayeesModeInitializeDetails>

    fun resetSelection()

    fun createDismissHandler(dialogConfig: DialogConfig): () -> Unit

    fun createActionHandler(dialogConfig: DialogConfig): (() -> Unit)?

    fun fetchPayees()

    fun onQueryChanged(query: String)

    fun onBackPressed()

    fun onRetry()

    fun pop()

    fun addPayee()

    fun showPayeeActions(payee: PayeeEntity)

    fun onPayeeActionSelected(actionId: String, payee: PayeeEntity)

    fun onPayeeSelected(payee: PayeeEntity)
}
