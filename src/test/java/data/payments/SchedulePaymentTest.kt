/*
 * Exercises payments against the signed-in bank API rule in two ways. First, a payment repository
 * over the payments API is asked for forecast dates of a monthly schedule and for the fee table.
 * The dates are checked for weekdays, arrival after sending, and monthly spacing. Second, the send
 * payment flow is filled with a payee, a recurring ACH payment and an end date.
 * ConfirmPaymentPresenter's summary is then expected to show that end date.
 */
package data.payments

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.card.AndroidCardLabelProvider
import app.core.common.AsyncState
import app.debitcard.eventually
import app.featureflags2.FeatureFlagLocalCache
import app.payment5.ForecastedDatesRequestEntity
import app.result.DataResult
import app.sendpayment.ConfirmPaymentPresenter
import app.sendpayment.ResourceSendPaymentLabels
import app.sendpayment.SendPaymentNavigatorImpl
import app.summary.state.SummaryItemState
import bankserver.BankApi
import bankserver.RecordingNavigator
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payments.PaymentApi
import payments.PaymentsRepositoryImpl
import payments.scheduled.ScheduledPaymentsStore
import renvomex.RenvomexDisclaimerUiStateFactory
import sendpayment.confirmPayment
import sendpayment.sendPaymentFlow

/** The send and arrival dates forecast for a schedule, and the fee table; a recurring ACH payment confirmed with its end. */
@RunWith(RobolectricTestRunner::class)
class SchedulePaymentTest {

    @get:Rule
    val bank = BankApi()

    private fun signedInPayments(): PaymentRepository = runBlocking {
        // Signs in before the repository is built, inside runBlocking.
        bank.signIn()
        PaymentRepository(
            ScheduledPaymentsStore(),
            PaymentsRepositoryImpl(bank.create(PaymentApi::class.java), FeatureFlagLocalCache(), bank.dispatchers),
        )
    }

    @Test
    fun aMonthlyScheduleIsForecastOnBusinessDays() = runBlocking {
        val payments = signedInPayments()

        // The schedule starts ten days from today.
        val start = LocalDate.now().plusDays(10)
        val request = ForecastedDatesRequestEntity(start, 365, 4, "dda", "Check", "monthly")
        // Throws a ClassCastException if the request does not succeed.
        val dates = (payments.getPaymentDateOptions(request) as DataResult.Success).value.dates
        assertEquals(4, dates.size)
        dates.forEach {
            // Each send date must fall on a weekday.
            assertTrue(it.nextPaymentDate!!.dayOfWeek !in listOf(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY))
            assertTrue(it.etaDate!!.isAfter(it.nextPaymentDate))
        }
        // The second date must come after the start plus one month minus a day. For example, with
        // a start on the 10th, it must land on or after the 10th of the next month.
        assertTrue(dates[1].nextPaymentDate!!.isAfter(start.plusMonths(1).minusDays(1)))

        // The fee table only has to be non-empty.
        val fees = (payments.getScheduledPaymentsFees(true) as DataResult.Success).value
        assertTrue(fees.isNotEmpty())
    }

    @Test
    fun aRecurringAchPaymentIsConfirmedWithItsEndDate() {
        bank.signIn()
        val flow = bank.sendPaymentFlow()
        flow.onPayeeSlugSelected("payee-rent")
        // Waits until the payee shows as selected before the payment details are set.
        eventually { flow.payeeLookupState.value.isSelected }
        val source = PaymentSource.BVDepositAccount("dda-main", "Operating", 48250.75)
        val end = LocalDate.now().plusMonths(6)
        runBlocking {
            // 1_250_000 cents is 12,500.00, and the same source is both the funding account and
            // the ACH method's source.
            flow.setPaymentParams(DomesticPaymentDetailsParams(cents = 1_250_000, paymentSource = source, sendPaymentMethod = PaymentMethod.Ach(source, true)))
            // The payment is monthly, ends six months ahead, and starts nine days from today.
            flow.setScheduleDetails(DomesticPaymentScheduleDetailsParams(ScheduleFrequencyServerType.Monthly, ScheduleDuration.EndDate(end), LocalDate.now().plusDays(9)))
        }

        val context: Context = ApplicationProvider.getApplicationContext()
        // The confirm presenter reads the flow filled above.
        val confirm = ConfirmPaymentPresenter(
            CoroutineScope(Dispatchers.Main), bank.confirmPayment(), flow, context,
            ResourceSendPaymentLabels(context, AndroidCardLabelProvider(context), RenvomexDisclaimerUiStateFactory(context)),
            SendPaymentNavigatorImpl(RecordingNavigator(), RecordingNavigator()),
        )
        eventually { confirm.summary.value is AsyncState.Data }
        val texts = confirm.summary.value.data!!.filterIsInstance<SummaryItemState.Single>().map { it.summaryItem.text }
        // The end date is formatted as two-digit month, day and year separated by slashes, and
        // must equal one summary line's text exactly.
        assertTrue(texts.toString(), end.format(DateTimeFormatter.ofPattern("MM/dd/yy")) in texts)
    }
}
