/*
 * Turns schedule models into display text: payee amount, payment mode label and description,
 * frequency and duration labels. It also turns a validation state into error text.
 */
package sendpayment.schedule

import app.payment.model.SchedulePaymentErrors
import app.ui.selector.PaymentAction
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ValidationState

/**
 * The texts of the schedule-payment page.
 */
interface ScheduleStringProvider {
    /**
     * payeeAmount is a Double; the amount's formatting is left to the implementation.
     */
    fun getPayeeAmountMessage(payeeName: String, payeeAmount: Double): String

    fun getPaymentModeLabel(paymentMode: PaymentAction): String

    fun getPaymentModeDescription(paymentMode: PaymentAction): String

    fun getScheduleFrequencyLabel(scheduleFrequency: ScheduleFrequencyServerType): String

    fun getScheduleDurationLabel(scheduleDuration: ScheduleDuration): String

    /**
     * Returns SchedulePaymentErrors, the same type SchedulePaymentPresenter exposes through
     * sheetItemsState.
     */
    fun getValidationErrors(validationState: ValidationState): SchedulePaymentErrors
}
