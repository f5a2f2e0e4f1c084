/*
 * Contract only: the page collects nine StateFlows and calls back through fourteen handlers.
 * Errors arrive as two separate DialogConfig flows. The start-date and end-date sheets each come
 * wrapped in AsyncState, so either can be loading or failed while the rest of the page is ready.
 */
package sendpayment.schedule

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.payment.model.EndDateUIState
import app.payment.model.PaymentUpdateState
import app.payment.model.SchedulePaymentErrors
import app.payment.model.ScreenState
import app.sheets.ErrorAction
import app.ui.base.PresenterContract
import app.widgets.bill.BillItemState
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams
import kotlinx.coroutines.flow.StateFlow
import java.time.LocalDate

/**
 * What the schedule-payment page draws and reports: the frequencies, durations and calendars,
 * the field errors, the bill, the dialogs and the submit.
 */
interface SchedulePaymentPresenter : PresenterContract {
    val billFlow: StateFlow<BillItemState>
    val errorState: StateFlow<DialogConfig>
    val errorMessageState: StateFlow<DialogConfig>
    /**
     * AsyncState lets this sheet load on its own, apart from pageState.
     */
    val endDateSheetState: StateFlow<AsyncState<EndDateUIState>>
    val pageState: StateFlow<PaymentUpdateState>
    val sheetItemsState: StateFlow<SchedulePaymentErrors>
    val startDateSheetState: StateFlow<AsyncState<ScreenState>>
    val scheduleIdState: StateFlow<String>
    val scheduleParamsState: StateFlow<DomesticPaymentScheduleDetailsParams>

    fun onItemSelected(id: String)
    fun onStatusChanged()
    fun onIdSelected(id: String)
    fun onUrlClicked(url: String)
    fun onBillClicked(bill: BillItemState.Selected)
    /**
     * Both error handlers take a nullable ErrorAction, so an implementation has to cope with a
     * dialog that carries no action.
     */
    fun onErrorDialogAction(errorAction: ErrorAction?)
    fun onRetryError(errorAction: ErrorAction?)
    fun onReload()
    fun onClose()
    /**
     * isAmountSelected may be null, so the returned result need not say whether an amount was
     * chosen.
     */
    fun onPopResult(isAmountSelected: Boolean?, isTexterView: Boolean)
    fun onLoadRetry()
    /**
     * Dates are java.time.LocalDate values with no time zone attached.
     */
    fun onStartDateChanged(startDate: LocalDate)
    /**
     * Takes the number of payments as a plain Int named duration, unlike the ScheduleDuration type
     * used elsewhere in the schedule step.
     */
    fun onPaymentsCountChanged(duration: Int)
    fun onEndDateChanged(endDate: LocalDate)
}
