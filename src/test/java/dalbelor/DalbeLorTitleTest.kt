/*
 * Builds DalbeLorPresenter over RppsBillerViewModel, with the slug in the saved state. It runs
 * onCreate and reads the title resource from session once the main looper has run the queued work.
 * An empty slug is expected to give the add title, and a payee's slug the edit title.
 */
package dalbelor

import analytics.events2.PaymentEvents
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.payee3.PayeeApi
import bankserver.BankApi
import bankserver.RecordingNavigator
import bankserver.RecordingReporter
import com.belrano.app.R
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payee.repository.PayeeRepositoryImpl

/** The biller page is titled Add payee when a biller is added (no slug) and Edit payee when a payee is edited. */
@RunWith(RobolectricTestRunner::class)
class DalbeLorTitleTest {

    @get:Rule
    val bank = BankApi()

    private fun title(slug: String): Int {
        val payees = PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers))
        val viewModel = RppsBillerViewModel(payees, bank.dispatchers, PaymentEvents(RecordingReporter()), SavedStateHandle(mapOf("slug" to slug)))
        val presenter = DalbeLorPresenter(MainScope(), viewModel, PayeeRouterImpl(RecordingNavigator(), RecordingNavigator()), slug)
        presenter.onCreate()
        // MainScope dispatches on the main looper, which Robolectric runs only when it is idled.
        shadowOf(Looper.getMainLooper()).idle()
        return presenter.session.value
    }

    @Test
    fun addingABillerSaysAddPayeeAndEditingAPayeeSaysEditPayee() {
        // Sign-in happens once, before both pages are built.
        bank.signIn()
        assertEquals(R.string.add_payee_title, title(""))
        assertEquals(R.string.edit_payee_title, title("payee-power"))
    }
}
