/*
 * Presenter contract for the transaction details screen: one state flow carries the pending
 * request's AsyncState, and the view is told to show an error, a chosen check image or loading.
 */
package app.transactions.details

import app.core.common.AsyncState
import app.payment.tracker.TransactionDetailsUIState
import app.payment5.TransactionDetailsEntity
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface ContractView : PresenterContract {
    val pendingRequest: StateFlow<AsyncState<TransactionDetailsUIState>>

    /**
     * Takes a CTADetailsEntity from TransactionDetailsEntity, not a message string.
     */
    fun showError(context: TransactionDetailsEntity.CTADetailsEntity)

    /**
     * Receives the whole check-images section together with the single image to show.
     */
    fun showItem(
        state: TransactionDetailsUIState.TransactionDetailsSection.CheckImages,
        item: TransactionDetailsUIState.TransactionDetailsSection.CheckImages.ImageDetails,
    )

    fun showLoading()
}
