package data.payments

import app.featureflags2.FeatureFlagLocalCache
import app.payment5.ForecastedDatesRequestEntity
import app.result.DataResult
import bankserver.BankApi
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

/** J25: the send and arrival dates forecast for a schedule, and the fee table. */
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
}
