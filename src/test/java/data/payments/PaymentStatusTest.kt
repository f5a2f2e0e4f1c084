package data.payments

import app.featureflags2.FeatureFlagLocalCache
import app.payment5.PaymentStatus
import app.payment5.SchedulePaymentRequestEntity
import app.payment5.TransactionPaymentTrackerEntity.StepType
import app.result.DataResult
import bankserver.BankApi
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

/** J27: a payment record and its tracker steps, for a stored payment and for one sent just now. */
@RunWith(RobolectricTestRunner::class)
class PaymentStatusTest {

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
    fun aSentPaymentHasARecordAndATracker() = runBlocking {
        val payments = signedInPayments()

        val stored = (payments.getPaymentRecord("payment-record-1") as DataResult.Success).value
        assertEquals("Bay Office Rentals", stored.payeeName)

        val request = SchedulePaymentRequestEntity(
            payeeSlug = "payee-power", amount = 42.5, paymentSource = "dda", paymentMethod = "ACH",
            frequency = "once", accountSlug = "dda-main",
        )
        assertTrue(payments.schedulePayment(request) is DataResult.Success)
        val sent = (payments.getCachedScheduledPayments("PG&E", 1, 15, true) as DataResult.Success).value.results.single()
        val record = (payments.getPaymentRecord(sent.slug) as DataResult.Success).value
        assertEquals(PaymentStatus.Sent, record.paymentTrackerStatus)
        assertEquals(42.5, record.amount!!, 0.001)
        val steps = (payments.getPaymentTracker(sent.slug) as DataResult.Success).value.steps
        assertEquals(StepType.SCHEDULED, steps.first().stepType)
        assertTrue(steps.first { it.stepType == StepType.SENT }.isChecked)
    }
}
