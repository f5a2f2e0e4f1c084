/*
 * Declares the view model shared across the send-payment flow. It has seven StateFlows: the chosen
 * action, app bar data, submit and effect progress, sheet mode, payee lookup and selected bill. It
 * also has calls that change the sheet, the payee and the bill. SharedFlowViewModel adds the
 * international details form. SharedViewModelHost adds domestic payment params, the payee section
 * and refresh events, and pages implementing NavigableView or NavigationContract receive it
 * through bindSharedViewModel.
 */
package app.billpay.nav

import app.bills2.BillEntity
import app.core.common.AsyncState
import app.navigation.NavigationAction
import app.ui.base.DataCallback
import app.ui.selector.PayeeSelectionState
import app.ui.selector.PaymentAction
import app.ui.selector.SelectedBillState
import app.ui.selector.SelectorMode
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payeeinfo.viewmodel.DomesticPaymentAllaTixPayeeDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel.DomesticPaymentAllaTixDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.models.DomesticPaymentDetailsForm
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import payment.forms.IntlPaymentDetailsForm

/**
 * The send-payment flow's view model, shared by the flow page and every page of its nested graph.
 */
interface ResultViewModel : DataCallback {
    val screenState: StateFlow<PaymentAction?>
    val pageDataState: StateFlow<AppBarUiState>
    val submitState: StateFlow<AsyncState<Unit>>
    val effectState: StateFlow<AsyncState<Unit>>
    val sheetState: StateFlow<SelectorMode>
    val payeeLookupState: StateFlow<PayeeSelectionState>
    val billState: StateFlow<SelectedBillState?>

    fun setPageData(pageData: AppBarUiState)
    fun hideSheet()
    fun showPayeeSelector()
    fun showUnpaidBillsSelector()
    fun onPayeeSlugSelected(payeeSlug: String)
    fun onBillSelected(bill: BillEntity)
    fun loadBill(billId: String)

    /** The international payment's side of the shared view model. */
    interface SharedFlowViewModel : ResultViewModel {
        val detailsFormState: StateFlow<IntlPaymentDetailsForm>

        fun setDetailsForm(detailsForm: IntlPaymentDetailsForm)
    }

    /** The domestic payment's side of the shared view model. */
    interface SharedViewModelHost : ResultViewModel {
        val paymentParamsState: StateFlow<DomesticPaymentDetailsForm?>
        val payeeSectionState: StateFlow<NavigationAction>
        /**
         * This is a SharedFlow of Unit, not a StateFlow, so each emission is only a signal and
         * holds no value to read.
         */
        val refreshEvents: SharedFlow<Unit>

        fun updatePayeeSection(thresholdDollars: Double)
        /**
         * These setters suspend, so pages must call them from a coroutine. setAllaTixDetails is
         * the only one that accepts null.
         */
        suspend fun setPaymentParams(params: DomesticPaymentDetailsParams)
        suspend fun setScheduleDetails(params: DomesticPaymentScheduleDetailsParams)
        suspend fun setAllaTixPayeeDetails(params: DomesticPaymentAllaTixPayeeDetailsParams)
        suspend fun setAllaTixDetails(params: DomesticPaymentAllaTixDetailsParams?)
        suspend fun setNote(note: String)
        fun refresh()
    }
}
