/*
 * Each test takes the send-payment flow up to confirmation with paymentToRent, binds a confirm
 * view model to that flow and reads its payment state. The wire case refreshes to schedule the
 * payment and reads it back from the bank. It then clears the send date and expects a refusal. The
 * ACH case checks the fee and recurrence shown in the summary.
 */
package app.payment.confirm

import app.core.common.AsyncState
import app.debitcard.eventually
import bankserver.BankApi
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel.DomesticPaymentAllaTixDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sendpayment.confirmPayment
import sendpayment.payments
import sendpayment.sendPaymentFlow

/** A wire to a payee is priced by the bank, confirmed and scheduled with its purpose and invoice; a send with no date is refused. */
@RunWith(RobolectricTestRunner::class)
class ConfirmDomesticPaymentTest {

    @get:Rule
    val bank = BankApi()

    private val source = PaymentSource.BVDepositAccount("dda-main", "Operating", 48250.75)

    /** Signs in, picks the rent payee and sets the payment's details and schedule, as the pages before confirm do. */
    private fun paymentToRent(details: DomesticPaymentDetailsParams, schedule: DomesticPaymentScheduleDetailsParams) =
        bank.run { signIn(); sendPaymentFlow() }.also { flow ->
            flow.onPayeeSlugSelected("payee-rent")
            // Payment params are set only once the payee lookup reports a selection.
            eventually { flow.payeeLookupState.value.isSelected }
            runBlocking {
                flow.setPaymentParams(details)
                flow.setScheduleDetails(schedule)
            }
        }

    @Test
    fun wireIsPricedConfirmedAndScheduled() {
        // Nine days ahead keeps the date in the future, and this date is the key used later to
        // find the payment among the scheduled ones.
        val sendDate = LocalDate.now().plusDays(9)
        // cents = 250_000 is $2,500.00, which the bank reports as the amount string 2500.00; the
        // wire method carries a fee of 15.0.
        val flow = paymentToRent(
            DomesticPaymentDetailsParams(cents = 250_000, paymentSource = source, sendPaymentMethod = PaymentMethod.Wire(source, true, 15.0), memo = "Deposit"),
            DomesticPaymentScheduleDetailsParams(ScheduleFrequencyServerType.OneTime, ScheduleDuration.NoEnd, sendDate)
        )
        // The purpose and invoice are set after the details and schedule, and before confirm
        // binds.
        runBlocking { flow.setAllaTixDetails(DomesticPaymentAllaTixDetailsParams(purposeAnswer = "April lease deposit", invoiceNumber = "INV-7781")) }

        val confirm = bank.confirmPayment()
        // After binding, confirm reads the flow's payment and prices it, and the wire's 15.0 shows
        // up as processingFee.
        confirm.bindSharedViewModel(flow)
        eventually { confirm.getPaymentState().value is AsyncState.Data }
        assertEquals(15.0, confirm.getPaymentState().value.data!!.processingFee!!, 0.001)

        // After refresh, dateState reaching Data is the signal that the bank has scheduled the
        // payment, which the query below confirms.
        flow.refresh()
        eventually { confirm.dateState.value is AsyncState.Data }
        // The search string is empty and the page holds up to 50 rows, so the wire is picked out
        // by payee and send date.
        val scheduled = runBlocking { bank.payments().getScheduledPayments("", 1, 50, true) }
        val wire = (scheduled as app.result.DataResult.Success).value.results.single { it.payeeSlug == "payee-rent" && it.nextPaymentDate == sendDate }
        assertEquals("2500.00", wire.amount)
        assertEquals(15.0, wire.totalFees!!, 0.001)
        // The wire's purpose and invoice number go with it, and the bank keeps them.
        assertEquals("April lease deposit" to "INV-7781", wire.wireAdditionalAnswer to wire.wireAdditionalInvoiceNumber)

        // A null send date on the same flow makes refresh end in an Error whose message contains
        // Missing.
        runBlocking { flow.setScheduleDetails(DomesticPaymentScheduleDetailsParams(ScheduleFrequencyServerType.OneTime, ScheduleDuration.NoEnd, null)) }
        flow.refresh()
        eventually { confirm.dateState.value is AsyncState.Error }
        assertTrue((confirm.dateState.value as AsyncState.Error).error?.message.orEmpty().contains("Missing"))
    }

    @Test
    fun monthlyAchIsSummarisedAsRecurring() {
        val flow = paymentToRent(
            DomesticPaymentDetailsParams(cents = 50_000, paymentSource = source, sendPaymentMethod = PaymentMethod.Ach(source, true)),
            DomesticPaymentScheduleDetailsParams(ScheduleFrequencyServerType.Monthly, ScheduleDuration.NoEnd, LocalDate.now().plusDays(9))
        )

        // ACH needs no fee review, and its summary still says the payment repeats.
        val confirm = bank.confirmPayment()
        confirm.bindSharedViewModel(flow)
        eventually { confirm.getPaymentState().value is AsyncState.Data }
        // For ACH, processingFee is null rather than zero.
        assertEquals(null, confirm.getPaymentState().value.data!!.processingFee)
        assertTrue(confirm.getPaymentState().value.data!!.isRecurringPayment)
    }
}
