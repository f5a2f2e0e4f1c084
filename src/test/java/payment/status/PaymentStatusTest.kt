/*
 * Builds the payment status presenter from the real view model, repositories and resource provider
 * over the test bank, with a recording navigator as its page closer. For a known slug the test
 * waits for Data and reads the detail fields, which are keyed by string resource. For an unknown
 * slug it waits for a dialog and clicks its positive button. It then expects exactly one pop on
 * the navigator.
 */
package payment.status

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.analytics3.TransactionEvents
import app.bank.api.BankAccountApi
import app.core.common.AsyncState
import app.debitcard.eventually
import app.dialog.states.GenericDialogState
import app.payments.status.PaymentDetailsViewModel
import app.paymentstatus.NavigatorPageCloser
import bankserver.BankApi
import bankserver.RecordingNavigator
import bankserver.RecordingReporter
import com.belrano.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment.tracker.steps.TrackerStepMapper
import sendpayment.payments

/** A paid payment's status page shows its details and its four tracker steps; an unknown payment closes the page. */
@RunWith(RobolectricTestRunner::class)
class PaymentStatusTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Shared by both presenters, so the pop count covers both pages.
     */
    private val navigator = RecordingNavigator()

    /**
     * Each call builds a fresh presenter on Dispatchers.Main. The slug and the source reach the
     * view model only through the SavedStateHandle, under the keys paymentSlug and source.
     */
    private fun statusPage(slug: String) = PaymentStatusPresenter(
        CoroutineScope(Dispatchers.Main),
        PaymentDetailsViewModel(
            bank.payments(),
            bankaccount.BankAccountRepository(
                bankaccount.BankDataDao(), app.bank.api.ExternalAccountRepositoryImpl(bank.create(BankAccountApi::class.java), bank.dispatchers),
            ),
            TransactionEvents(RecordingReporter()),
            SavedStateHandle(mapOf("paymentSlug" to slug, "source" to "payments list")),
        ),
        PaymentStatusResourceProvider(context, TrackerStepMapper(context)),
        NavigatorPageCloser(navigator),
    )

    @Test
    fun paidPaymentShowsDetailsAndTracker() {
        bank.signIn()
        val page = statusPage("payment-record-1")
        eventually { page.getState().value is AsyncState.Data }
        val data = page.getState().value.data!!
        // Null rows are dropped. Titles are string resource ids, so the payee name is looked up by
        // R.string id, not by label text.
        val fields = data.paymentDetails.filterNotNull().associate { it.title to it.value }
        assertEquals("Bay Office Rentals", fields[R.string.payment_entity_field_payee_name])
        assertEquals(4, data.trackerList.size)

        val missing = statusPage("payment-record-404")
        // first() takes the dialog flow's first value, and the wait passes once that value is a
        // GenericDialogState.
        eventually { runBlocking { missing.getDialogState().first() } is GenericDialogState }
        // The dialog is read again so that the same state can be handed to the positive click
        // handler.
        missing.onDialogPositiveClick(runBlocking { missing.getDialogState().first() })
        // The paid page never pops, so this single pop comes from closing the missing payment's
        // page.
        assertEquals(1, navigator.pops)
    }
}
