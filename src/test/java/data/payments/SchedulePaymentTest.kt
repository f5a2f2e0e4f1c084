package data.payments

import analytics.events2.PaymentEvents
import app.core.common.AsyncState
import app.crashreport.ErrorReporter
import app.debitcard.eventually
import app.featureflags2.FeatureFlagLocalCache
import app.payee3.PayeeApi
import app.payment5.ForecastedDatesRequestEntity
import app.result.DataResult
import bankserver.BankApi
import bankserver.RecordingReporter
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticScheduleViewModel
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import java.time.DayOfWeek
import java.time.LocalDate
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
import sendpayment.payments
import sendpayment.sendPaymentFlow

/** J25: the send and arrival dates forecast for a schedule, the fee table, and the end dates a monthly schedule offers. */
@RunWith(RobolectricTestRunner::class)
class SchedulePaymentTest {

    @get:Rule
    val bank = BankApi()

    private fun signedInPayments(): PaymentRepository = runBlocking {
        bank.signIn()
        PaymentRepository(
            ScheduledPaymentsStore(),
            PaymentsRepositoryImpl(bank.create(PaymentApi::class.java), FeatureFlagLocalCache(), bank.dispatchers),
        )
    }

    @Test
    fun aMonthlyScheduleIsForecastOnBusinessDays() = runBlocking {
        val payments = signedInPayments()

        val start = LocalDate.now().plusDays(10)
        val request = ForecastedDatesRequestEntity(start, 365, 4, "dda", "Check", "monthly")
        val dates = (payments.getPaymentDateOptions(request) as DataResult.Success).value.dates
        assertEquals(4, dates.size)
        dates.forEach {
            assertTrue(it.nextPaymentDate!!.dayOfWeek !in listOf(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY))
            assertTrue(it.etaDate!!.isAfter(it.nextPaymentDate))
        }
        assertTrue(dates[1].nextPaymentDate!!.isAfter(start.plusMonths(1).minusDays(1)))

        val fees = (payments.getScheduledPaymentsFees(true) as DataResult.Success).value
        assertTrue(fees.isNotEmpty())
    }

    @Test
    fun theEndDateCalendarOffersTheMonthlyDatesAfterTheStart() {
        bank.signIn()
        val flow = bank.sendPaymentFlow()
        val start = LocalDate.now().plusDays(10)
        runBlocking {
            val source = PaymentSource.BVDepositAccount("dda-main", "Operating", 48250.75)
            flow.setPaymentParams(DomesticPaymentDetailsParams(cents = 120_000, paymentSource = source, sendPaymentMethod = PaymentMethod.Ach(source, true)))
            flow.setScheduleDetails(DomesticPaymentScheduleDetailsParams(ScheduleFrequencyServerType.Monthly, ScheduleDuration.EndDate(null), start))
        }
        val reporter = object : ErrorReporter {
            override fun clear() = Unit
            override fun logMessage(str: String) = Unit
            override fun reportNonFatalError(bvNetworkError: com.belrano.data.network.errors.BVError, z: Boolean) = Unit
        }
        val payees = payee.repository.PayeeRepositoryImpl(
            payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers),
        )
        val schedule = DomesticScheduleViewModel(bank.payments(), payees, reporter, PaymentEvents(RecordingReporter()))
        schedule.onSharedViewModelAttached(flow)

        // The end-date calendar asks for the dates of its two-year window, with no number of payments.
        schedule.calculateDates()
        eventually { schedule.sendDatesState.value is AsyncState.Data }
        val days = schedule.sendDatesState.value.data!!.availableDays
        assertTrue(days.size >= 20)
        assertTrue(days.first().isAfter(start.plusMonths(1).minusDays(1)))
    }
}
