/*
 * Turns schedule-payment state into localized text through Android string resources from the held
 * Context. Each label method maps one input value to one resource. getValidationErrors gathers a
 * SchedulePaymentErrors with one nullable message per field, where null means that field has no
 * error.
 */
package sendpayment.schedule

import android.content.Context
import app.ui.selector.PaymentAction
import com.belrano.app.R
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ValidationState
import app.payment.model.SchedulePaymentErrors

class ScheduleStringResolver(
    private val context: Context,
) : ScheduleStringProvider {

    /**
     * The amount is first formatted through currency_format, and that label then fills the first
     * argument of schedule_no_saved_payee, followed by the payee name.
     */
    override fun getPayeeAmountMessage(payeeName: String, payeeAmount: Double): String {
        val payeeAmountLabel = context.getString(R.string.currency_format, payeeAmount)
        return context.getString(R.string.schedule_no_saved_payee, payeeAmountLabel, payeeName)
    }

    /**
     * Only Create gets the create title; every other PaymentAction gets the edit variant.
     */
    override fun getPaymentModeLabel(paymentMode: PaymentAction): String =
        if (paymentMode is PaymentAction.Create) {
            context.getString(R.string.schedule_title)
        } else {
            context.getString(R.string.schedule_title_edit)
        }

    /**
     * Same split as the title: Create gets the schedule reason, and any other action gets the edit
     * reason.
     */
    override fun getPaymentModeDescription(paymentMode: PaymentAction): String =
        if (paymentMode is PaymentAction.Create) {
            context.getString(R.string.bs_schedule_reason)
        } else {
            context.getString(R.string.bs_edit_schedule_reason)
        }

    /**
     * As an expression with no else branch, this when must cover every frequency type, so adding a
     * new type requires a label here.
     */
    override fun getScheduleFrequencyLabel(scheduleFrequency: ScheduleFrequencyServerType): String =
        when (scheduleFrequency) {
            ScheduleFrequencyServerType.OneTime -> context.getString(R.string.schedule_frequency_one_time)
            ScheduleFrequencyServerType.Weekly -> context.getString(R.string.schedule_frequency_weekly)
            ScheduleFrequencyServerType.BiWeekly -> context.getString(R.string.schedule_frequency_bi_weekly)
            ScheduleFrequencyServerType.Monthly -> context.getString(R.string.schedule_frequency_monthly)
        }

    /**
     * EndDate and Payments are matched by type with is, and only their kind picks the label; the
     * data they carry is not used.
     */
    override fun getScheduleDurationLabel(scheduleDuration: ScheduleDuration): String =
        when (scheduleDuration) {
            ScheduleDuration.NoEnd -> context.getString(R.string.schedule_no_end_date)
            is ScheduleDuration.EndDate -> context.getString(R.string.schedule_end_date)
            is ScheduleDuration.Payments -> context.getString(R.string.schedule_num_of_payments)
        }

    /**
     * One "required" text is read once and reused by the frequency, duration, send date and end
     * date errors.
     */
    override fun getValidationErrors(validationState: ValidationState): SchedulePaymentErrors {
        val requiredText = context.getString(R.string.send_payment_required)

        val frequencyError = if (validationState.frequencyRequired) requiredText else null
        val scheduleDurationError = if (validationState.durationRequired) requiredText else null
        // Valid yields null, Required yields the shared text, and FutureRequired uses the separate
        // date-today message.
        val sendDateError = when (validationState.sendDateError) {
            ValidationState.SendDateError.Valid -> null
            ValidationState.SendDateError.Required -> requiredText
            ValidationState.SendDateError.FutureRequired -> context.getString(R.string.payment_date_today_error)
        }
        val endDateError = if (validationState.endDateRequired) requiredText else null
        // Valid yields null; both error cases resolve to the number_of_payments_required message.
        val numberOfPaymentsError = when (validationState.numberOfPaymentsError) {
            ValidationState.NumberOfPaymentsError.Valid -> null
            ValidationState.NumberOfPaymentsError.Required -> context.getString(R.string.number_of_payments_required)
            ValidationState.NumberOfPaymentsError.TwoMinimumRequired -> context.getString(R.string.number_of_payments_required)
        }
        // The disclaimer error appears only when the state flags the amount as exceeded.
        val overdraftDisclaimerError =
            if (validationState.amountExceededDisclaimer) context.getString(R.string.overdraft_disclaimer_required) else null

        return SchedulePaymentErrors(
            frequency = frequencyError,
            duration = scheduleDurationError,
            sendDate = sendDateError,
            endDate = endDateError,
            numberOfPayments = numberOfPaymentsError,
            amountExceededDisclaimer = overdraftDisclaimerError,
        )
    }
}
