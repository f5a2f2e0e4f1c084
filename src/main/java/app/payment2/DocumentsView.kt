package app.payment2

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.payment.ui.BalanceItem
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface DocumentsView : PresenterContract {

    /**
     * Both states use a star projection, so collectors must check the payload type themselves.
     */
    fun getLoadingState(): StateFlow<AsyncState<*>>

    fun getDocumentsState(): StateFlow<AsyncState<*>>

    fun onRetry()

    fun showLoading()

    fun hideLoading()

    fun showDocumentItem(documentEntity: BalanceItem)

    fun showEmptyState()

    fun showError(errorMessage: String)

    fun showDialog(dialogConfig: DialogConfig)

    fun hideDialog(dialogConfig: DialogConfig)
}
