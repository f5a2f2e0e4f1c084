/*
 * Declares what a documents screen's presenter exposes: loading-dialog and UI state as state
 * flows, plus calls to show loading, a balance item, an empty or error state, and dialogs.
 */
package app.payment2

import app.dialog.DialogConfig
import app.payment.ui.BalanceItem
import app.payment.ui.CreditCardPaymentUiState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface DocumentsView : PresenterContract {

    val loadingState: StateFlow<DialogConfig>

    val documentsState: StateFlow<CreditCardPaymentUiState>

    /**
     * Lifecycle and dialog callbacks come from PresenterContract with empty defaults.
     */
    fun onRetry()

    fun showLoading()

    fun hideLoading()

    fun showDocumentItem(documentEntity: BalanceItem)

    fun showEmptyState()

    fun showError(errorMessage: String)

    fun showDialog(dialogConfig: DialogConfig)

    fun hideDialog(dialogConfig: DialogConfig)
}
