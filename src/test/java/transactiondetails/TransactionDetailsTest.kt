/*
 * Loads transaction details by slug through TransactionDetailsViewModel against the server rule
 * and checks the state it settles on. Each view model reads the slug from the "id" key of its
 * SavedStateHandle and shares one PaymentRepository with its PaymentActionResolver. All of them
 * report to the one RecordingReporter field, whose events the error test reads. settled maps every
 * state other than Data or Error to null, so the tests assert only on one of those two.
 */
package transactiondetails

import androidx.lifecycle.SavedStateHandle
import app.analytics3.TransactionEvents
import app.core.common.AsyncState
import app.debitcard.eventuallyValue
import app.featureflags2.FeatureFlagLocalCache
import app.payments.PaymentActionResolver
import bankserver.BankApi
import bankserver.RecordingReporter
import data.payments.PaymentRepository
import images.ImageUrlFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payments.PaymentApi
import payments.PaymentsRepositoryImpl
import payments.scheduled.ScheduledPaymentsStore

@RunWith(RobolectricTestRunner::class)
class TransactionDetailsTest {

    @get:Rule
    val bank = BankApi()

    private val reporter = RecordingReporter()

    private fun viewModel(slug: String): TransactionDetailsViewModel {
        val payments = PaymentRepository(
            ScheduledPaymentsStore(),
            PaymentsRepositoryImpl(bank.create(PaymentApi::class.java), FeatureFlagLocalCache(), bank.dispatchers),
        )
        return TransactionDetailsViewModel(
            SavedStateHandle(mapOf("id" to slug)),
            payments,
            ImageUrlFactory(bank.server.url),
            PaymentActionResolver(payments),
            TransactionEvents(reporter),
        )
    }

    private fun TransactionDetailsViewModel.settled(): AsyncState<TransactionDetailsState> =
        eventuallyValue { getContractState().value.takeIf { it is AsyncState.Data || it is AsyncState.Error } }

    @Test
    fun aPaymentsDetailsComeWithItsTrackerSteps() {
        bank.signIn()
        val state = viewModel("trx-2").settled() as AsyncState.Data
        val details = state.data.detailsSection
        // Compared within 0.001 because the amount is a Double; the known payment comes back as a
        // negative amount.
        assertEquals(-1250.0, details.commonDetails.amount!!, 0.001)
        assertEquals("Bay Office Rentals", details.payeeDetails?.payeeName)
        assertTrue(state.data.trackerSection.steps.isNotEmpty())
    }

    @Test
    fun anUnknownTransactionEndsInAnErrorThatIsTracked() {
        bank.signIn()
        assertTrue(viewModel("trx-none").settled() is AsyncState.Error)
        // Any recorded event passes; the test does not check which one the error produced.
        assertTrue(reporter.events.isNotEmpty())
    }
}
