package data.payments

import app.featureflags2.FeatureFlagLocalCache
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

/** J26: the scheduled and paid payment lists, their search, and cancelling a payment. */
@RunWith(RobolectricTestRunner::class)
class ManagePaymentsTest {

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
    fun listsSearchesAndCancelsPayments() = runBlocking {
        val payments = signedInPayments()

        val scheduled = (payments.getScheduledPayments("", 1, 15, true) as DataResult.Success).value.results
        assertEquals(listOf("scheduled-payment-1"), scheduled.map { it.slug })
        assertEquals("Bay Office Rentals", scheduled.single().payeeName)
        val paid = (payments.getCachedScheduledPayments("", 1, 15, true) as DataResult.Success).value.results
        assertEquals(listOf("payment-record-1"), paid.map { it.slug })
        assertTrue((payments.getScheduledPayments("PG&E", 1, 15, true) as DataResult.Success).value.results.isEmpty())

        // Skipping the next instalment of the monthly payment moves it a month on; deleting it ends it.
        val next = scheduled.single().nextPaymentDate!!
        assertTrue(payments.cancelPayment("scheduled-payment-1") is DataResult.Success)
        val moved = (payments.getScheduledPayments("", 1, 15, true) as DataResult.Success).value.results.single()
        assertEquals(next.plusMonths(1), moved.nextPaymentDate)
        assertTrue(payments.deletePayment("scheduled-payment-1") is DataResult.Success)
        assertTrue((payments.getScheduledPayments("", 1, 15, true) as DataResult.Success).value.results.isEmpty())
    }
}
