/*
 * View callback for the payee picker. Paged search states arrive through events, actions holds the
 * current PayeePickerAction (loading, editing or a found payee), and intlPaymentModeState holds a
 * nullable eligibility status. Taps, queries, retries and mode choices come in as plain calls; a
 * mode choice carries a payee slug, a PayeeMode and an optional source.
 */
package app.payee.ui

import androidx.paging.PagingData
import app.international.fields.PayeeFieldModels.EligibilityStatus
import app.payee.model.PayeePickerAction
import app.payee.model.PayeeSearchState
import app.ui.base.DataCallback
import billing.PayeeEntity
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal interface PayeePickerController : DataCallback {
    val events: Flow<PagingData<PayeeSearchState>>
    val actions: StateFlow<PayeePickerAction>
    val intlPaymentModeState: StateFlow<EligibilityStatus?>

    fun selectPayee(payeeSlug: String)
    fun refresh()
    fun trackScreenEvent(event: String?)
    fun onPayeeTapped(payee: PayeeEntity)
    fun deletePayee(payee: PayeeEntity)
    fun onRetryClicked()
    fun onDismissed()
    fun onQueryChanged(query: String)
    fun onPayeeEditRequested(payee: PayeeEntity)
    fun onAddPayee()
    fun onCreate()
    fun onPayeeModeSelected(payeeSlug: String, mode: Page.Payee.PayeeMode, source: String?)
}
