/*
 * Contract for the bill payment screen: it publishes state as StateFlows and receives calls
 * carrying the bill id, files, payee, due date, currency and payment outcome. Two classes named
 * BillDetailsState are in play, so the billdetails.ui one is imported as DetailsUiState.
 */
package app.billing

import app.billdetails.BillDetailsState
import app.files.picker.PickedFiles
import app.ui.base.DataCallback
import billdetails.ui.BillDetailsState as DetailsUiState
import java.time.LocalDate
import kotlinx.coroutines.flow.StateFlow

/**
 * Contract of the bill payment screen.
 */
interface BillPaymentView : DataCallback {
    /**
     * Uses the app.billdetails type, unlike displayState and showDetails, which use
     * DetailsUiState.
     */
    val state: StateFlow<BillDetailsState>
    val displayState: StateFlow<DetailsUiState>
    val billUpdates: StateFlow<PickedFiles?>

    fun setBillId(invoiceNumber: Long)
    fun showSchedule(billFiles: PickedFiles?)
    fun showDetails(state: DetailsUiState)
    fun refreshBills()
    fun showEmptyState()
    fun showError(categoryId: String)
    fun showLoading()
    fun hideProgress()
    fun setAccountName(payeeSlug: String)
    fun setDueDate(date: LocalDate)
    fun showPaymentConfirmation(currencyCode: String)
    fun showPaymentFailure(note: String)
    fun showMessage(invoice: String)
}
