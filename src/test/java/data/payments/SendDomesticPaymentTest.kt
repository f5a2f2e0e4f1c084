package data.payments

import app.featureflags2.FeatureFlagLocalCache
import app.payment5.PaymentsFeesRequestEntity
import app.payment5.SchedulePaymentRequestEntity
import app.result.DataResult
import bankserver.BankApi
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

/** J23: the fee for a payment is worked out from it, and sending it files it as scheduled. */
@RunWith(RobolectricTestRunner::class)
class SendDomesticPaymentTest {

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
    fun aWireIsChargedItsFeeAndScheduled() = runBlocking {
        val payments = signedInPayments()

        val wire = SchedulePaymentRequestEntity(
            payeeSlug = "payee-rent", amount = 1200.0, paymentSource = "dda", paymentMethod = "Wire",
            frequency = "once", accountSlug = "dda-main", nextPaymentDate = LocalDate.now().plusDays(7), memo = "June rent",
        )
        val ach = wire.copy(paymentMethod = "ACH")
        val wireFee = (payments.getScheduledPaymentFees(PaymentsFeesRequestEntity(listOf(wire))) as DataResult.Success).value
        val achFee = (payments.getScheduledPaymentFees(PaymentsFeesRequestEntity(listOf(ach))) as DataResult.Success).value
        assertEquals(15.0, wireFee.totalFees, 0.001)
        assertEquals(0.0, achFee.totalFees, 0.001)

        assertTrue(payments.schedulePayment(wire) is DataResult.Success)
        val scheduled = (payments.getScheduledPayments("June rent", 1, 15, true) as DataResult.Success).value.results.single()
        assertEquals("payee-rent", scheduled.payeeSlug)
        assertEquals(wire.nextPaymentDate, scheduled.nextPaymentDate)
        // The same payment again is refused as a duplicate.
        assertTrue(payments.schedulePayment(wire) is DataResult.Failure)
    }
}
