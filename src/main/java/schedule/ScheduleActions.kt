package schedule

import app.billpay.nav.ResultViewModel
import app.core.common.AsyncState
import app.scheduling.state.EndDateState
import app.scheduling.state.FieldsState
import app.scheduling.state.StartDateState
import app.ui.base.DataCallback
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ValidationState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import java.time.LocalDate

/**
 * The schedule step's view model as its presenter drives it: frequencies and durations offered,
 * the start and end dates, validation and the submit of an edited payment.
 */
interface ScheduleActions : DataCallback {
    val scheduleEvents: SharedFlow<Unit>
    val scheduleOptionsState: StateFlow<FieldsState>
    val loadState: StateFlow<AsyncState<StartDateState>>
    val sendDatesState: StateFlow<AsyncState<EndDateState>>
    val validationState: StateFlow<ValidationState>
    val submitState: StateFlow<AsyncState<Unit>>

    fun onSharedViewModelAttached(sharedViewModel: ResultViewModel.SharedViewModelHost)
    fun onFrequencyChanged(id: String)
    fun onDateSelected(id: String)
    fun onDurationChanged(duration: ScheduleDuration)
    fun onSendDateChanged(sendDate: LocalDate)
    fun submitPayment()
    fun calculateDates()
    fun refreshOnEnter()
    fun submitPaymentBySlug(paymentSlug: String)
    fun start()
}
