/*
 * Reports the send-payment, scheduling, edit, delete and wire-info steps of the payment screens to
 * an AnalyticsReporter, with one track call per public method. Types from the payment screens are
 * turned into values inside each method, mostly through their serverId or typeName. Nulls become
 * empty strings, and booleans and amounts are turned into text. The class keeps no state, so the
 * screens may call its methods in any order.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter
import app.listmode.ListMode
import app.payment.confirm.PaymentConfirmMode
import app.ui.selector.PaymentAction
import billing.PaymentMethod as PayeePaymentMethod
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration

class PaymentEvents(private val reporter: AnalyticsReporter) {

    /**
     * trackSendInitiated sends the constant's name, for example "PayeesList", as the source
     * screen.
     */
    enum class SourceScreen(val text: String) {
        CreatePayee(text = "successful created payee dialog"),
        PayeesList(text = "payees list screen"),
        SendPaymentPayeesList(text = "send payment payee list"),
        SendAnotherPayment("payment success dialog (send another payment)")
    }

    fun trackSendInitiated(
        sourceScreen: SourceScreen,
        payeeDefaultPaymentMethod: PayeePaymentMethod?,
        initialDepositAccount: String? = null
    ) {
        // The map is mutable because the initial deposit account key is added only when present. A
        // null payee method is sent as "".
        val eventData = mutableMapOf(
            "source screen" to sourceScreen.name,
            "payee default payment method" to (payeeDefaultPaymentMethod?.name ?: "")
        )
        // When initialDepositAccount is null, the key is left out entirely rather than sent empty.
        initialDepositAccount?.let { eventData["initial deposit account"] = it }
        reporter.track(
            event = "send payment initiated",
            description = "user initiated send payment flow",
            eventData = eventData
        )
    }

    /**
     * Sends no properties; the fee error itself is reported by trackFeeError.
     */
    fun trackFeeRetryTap() {
        reporter.track(
            event = "send payment calculation fee error modal try again tap",
            description = "user tapped on try again for calculating fee"
        )
    }

    /**
     * sufficientBalance goes through a string template, so true, false and null become "true",
     * "false" and "null". A null source becomes "", while payment type always comes from
     * paymentType.serverType.serverId.
     */
    fun trackNextTap(
        paymentType: PaymentMethod,
        source: PaymentSource?,
        sufficientBalance: Boolean?
    ) {
        reporter.track(
            event = "send payment amount screen next tap",
            description = "user tapped on the next button and should be navigated to send payment screen",
            eventData = mapOf(
                "payment type" to paymentType.serverType.serverId,
                "payment source" to (source?.serverType?.serverId ?: ""),
                "sufficient balance" to "$sufficientBalance"
            )
        )
    }

    /**
     * The when has no else, so it must list every PaymentAction subtype; adding a subtype makes
     * this fail to compile until it is mapped. Both edit variants report "edit".
     */
    fun trackScheduledTableView(paymentMode: PaymentAction) {
        reporter.track(
            event = "send payment scheduled payment table view",
            description = "user tapped on view payments table",
            eventData = mapOf(
                "mode" to when(paymentMode) {
                    is PaymentAction.Create -> "create"
                    is PaymentAction.EditDomestic, is PaymentAction.EditInternational -> "edit"
                }
            )
        )
    }

    fun trackScheduledDeleteSuccess(mode: PaymentConfirmMode) {
        reporter.track(
            event = "scheduled payment delete success",
            description = "User deleted scheduled payment",
            eventData = mapOf(
                "source" to "payment view",
                "deleteType" to when (mode) {
                    // Only SingleRecurring reports "next"; every other confirm mode, including any
                    // added later, reports "all".
                    PaymentConfirmMode.SingleRecurring -> "next"
                    else -> "all"
                }
            )
        )
    }

    /**
     * The error text is sent as given; trackEarliestDateError and trackFeeError below do the same.
     */
    fun trackEndDatesError(error: String) {
        reporter.track(
            event = "send payment fetching end dates error",
            description = "there was an error fetching potential end dates from server",
            eventData = mapOf(
                "error" to error
            )
        )
    }

    /**
     * Frequency is sent as its serverId and duration as its typeName.
     */
    fun trackScheduleNextTap(frequency: ScheduleFrequencyServerType, duration: ScheduleDuration) {
        reporter.track(
            event = "send payment scheduled payment screen next tap",
            description = "user tapped on the next button and should be navigated to confirm payment screen",
            eventData = mapOf(
                "frequency" to frequency.serverId,
                "duration" to duration.typeName
            )
        )
    }

    fun trackEarliestDateError(error: String) {
        reporter.track(
            event = "retrieving earliest send date error",
            description = "there was error trying to retrieve earliest send date",
            eventData = mapOf(
                "error" to error
            )
        )
    }

    fun trackFeeError(error: String) {
        reporter.track(
            event = "send payment fee calculation error",
            description = "there was an error trying to calculate fee",
            eventData = mapOf(
                "error" to error
            )
        )
    }

    /**
     * Delete all and delete only this are separate tap events with no properties.
     */
    fun trackDeleteAllRecurring() {
        reporter.track(
            event = "delete all recurring payment tap",
            description = "user taps on delete all recurring payments"
        )
    }

    /**
     * A null throwable, or one with a null message, sends error "".
     */
    fun trackSendError(e: Throwable?) {
        reporter.track(
            event = "send payment error",
            description = "There is an error when the user submits a payment",
            eventData = mapOf("error" to (e?.message ?: ""))
        )
    }

    fun trackSendSubmit() {
        reporter.track(
            event = "send payment submit",
            description = "User submits a payment request"
        )
    }

    /**
     * This when is exhaustive over ListMode with no else, so a new ListMode value breaks
     * compilation here until it gets a label.
     */
    fun trackScheduledPaidToggle(selectedType: ListMode) {
        reporter.track(
            event = "manage payment scheduled-paid toggle tap",
            description = "user selected payment tab (scheduled paid) in manage payments screen",
            eventData = mapOf(
                "selected page" to when(selectedType) {
                    ListMode.SCHEDULED -> "scheduled"
                    ListMode.PAID -> "paid"
                }
            )
        )
    }

    fun trackEditSubmit() {
        reporter.track(
            event = "edit payment submit",
            description = "User submits edit payment request"
        )
    }

    fun trackEditSuccess() {
        reporter.track(
            event = "edit payment success",
            description = "User submits a payment edit request"
        )
    }

    /**
     * The flag is sent as text, either "true" or "false".
     */
    fun trackDeletePayment(isRecurring: Boolean) {
        reporter.track(
            event = "delete payment tap",
            description = "User tap on delete payment",
            eventData = mapOf(
                "is recurring payment" to "$isRecurring"
            )
        )
    }

    fun trackDeleteOnlyThis() {
        reporter.track(
            event = "delete only this payment tap",
            description = "user taps on delete only this payment"
        )
    }

    fun trackScheduledDeleteError(error: String) {
        reporter.track(
            event = "scheduled payment delete error",
            description = "error deleting scheduled payment",
            eventData = mapOf("error" to error)
        )
    }

    fun trackEditInitiated() {
        reporter.track(
            event = "edit payment initiated",
            description = "User tapped on edit payment in payment page"
        )
    }

    fun trackEditError(error: String) {
        reporter.track(
            event = "edit payment error",
            description = "there was an error trying to edit payment",
            eventData = mapOf("error" to error)
        )
    }

    /**
     * amount.toString() uses Double's format, so 12000.0 becomes "12000.0" and 1.5E7 becomes
     * "1.5E7", not a grouped or rounded figure.
     */
    fun trackWireInfoInitiated(amount: Double) {
        reporter.track(
            event = "wire additional info initiated",
            description = "user sent wire payment over 10k",
            eventData = mapOf("amount" to amount.toString())
        )
    }

    /**
     * The submit and next taps on the wire screens send no properties.
     */
    fun trackQualeLioSubmit() {
        reporter.track(
            event = "wire additional info payee submit tap",
            description = "user tap submit to complete wire additional info screen for payment over 10k"
        )
    }

    fun trackWireNextTap() {
        reporter.track(
            event = "wire additional info payment next tap",
            description = "user tap next to navigate to additional wire payee screen"
        )
    }

    /**
     * The payment type pair is chosen inside mapOf. A method whose serverType equals
     * InternationWire's is labelled "international payment", and any other method sends its
     * serverId. A null method makes the comparison false, so it falls to the else branch and sends
     * "".
     */
    fun trackSendSuccess(amount: Double, method: PaymentMethod?) {
        reporter.track(
            event = "send payment success",
            description = "User completes payment flow",
            eventData = mapOf(
                "amount" to amount.toString(),
                if (method?.serverType == PaymentMethod.InternationWire.serverType) {
                    "payment type" to "international payment"
                } else {
                    "payment type" to (method?.serverType?.serverId ?: "")
                }
            )
        )
    }

    /**
     * Each of the three inputs may be null, and a null input is sent as "".
     */
    fun trackViewScheduleTap(
        frequency: ScheduleFrequencyServerType?,
        duration: ScheduleDuration?,
        payeeDefaultPaymentMethod: PayeePaymentMethod?
    ) {
        reporter.track(
            event = "view specific schedule payment tap",
            description = "view specific schedule payment tap",
            eventData = mapOf(
                "frequency" to (frequency?.serverId ?: ""),
                "duration" to (duration?.typeName ?: ""),
                "payee default payment method" to (payeeDefaultPaymentMethod?.name ?: "")
            )
        )
    }
}
