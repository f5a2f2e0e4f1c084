/*
 * Builds CompanyInfoViewModel over a settings repository and an account service backed by the bank
 * API rule. It is wrapped in PayeesPresenter, and the test waits for the presenter's items to
 * settle. The first test reads the listed rows in order and checks back navigation. The second
 * replaces the user repository with a proxy that has no session and expects the error state.
 */
package companyinfo

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.common.AsyncState
import app.debitcard.accountService
import app.debitcard.eventuallyValue
import app.flags2.CompanyInfoViewModel
import app.listitem.LabeledTextData
import app.payees.list.PayeesPresenter
import app.rentarel.BackNavigator
import app.settings4.SettingsApi
import bankserver.BankApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.state.SettingsTermsStore

/** The signed-in user's company details are listed; without a session the page gets the error state. */
@RunWith(RobolectricTestRunner::class)
class CompanyInformationTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Counts back navigations through the BackNavigator passed to each presenter.
     */
    private var pops = 0

    private fun presenter(viewModel: CompanyInfoViewModel) =
        PayeesPresenter(CoroutineScope(Dispatchers.Unconfined), viewModel, context, BackNavigator { pops++ })

    private fun settings() = app.settings2.SettingsRepositoryImpl(
        SettingsTermsStore(),
        app.settings4.SettingsRepositoryImpl(bank.create(SettingsApi::class.java), bank.dispatchers),
    )

    private fun settled(presenter: PayeesPresenter): AsyncState<List<LabeledTextData>> =
        eventuallyValue { presenter.items.value.takeIf { it is AsyncState.Data || it is AsyncState.Error } }

    @Test
    fun theCompanyDetailsAreListedRowByRow() {
        val presenter = presenter(CompanyInfoViewModel(settings(), bank.accountService("sam@acme.example"), bank.dispatchers))

        // The rows are checked by position, the first six of them.
        val rows = (settled(presenter) as AsyncState.Data).data.map { it.text }
        assertEquals("Acme Supplies LLC", rows[0])
        assertEquals("Acme Supplies", rows[1])
        assertEquals("500 Market St\nSan Francisco, CA 94105", rows[2])
        assertEquals("https://acme.example", rows[3])
        assertEquals("(415) 555-0100", rows[4])
        assertEquals("500 Market St, Suite 200, San Francisco, CA 94105", rows[5])

        presenter.navigateBack()
        // navigateBack is expected to call the BackNavigator exactly once.
        assertEquals(1, pops)
    }

    @Test
    fun withoutASessionThePageGetsTheErrorState() {
        // The proxy implements UserRepository: getSession gives a flow holding null, methods
        // returning a primitive boolean answer false, and all others return null. The false
        // matters, because a proxy that returns null for a primitive boolean throws a
        // NullPointerException.
        val users = app.data.repository.UserRepository2(
            java.lang.reflect.Proxy.newProxyInstance(
                app.data.repository.UserRepository::class.java.classLoader,
                arrayOf(app.data.repository.UserRepository::class.java),
            ) { _, method, _ ->
                when {
                    method.name == "getSession" -> kotlinx.coroutines.flow.MutableStateFlow(null)
                    method.returnType == java.lang.Boolean.TYPE -> false
                    else -> null
                }
            } as app.data.repository.UserRepository,
            bank.users(),
            app.debitcard.errors,
        )
        val presenter = presenter(CompanyInfoViewModel(settings(), users, bank.dispatchers))

        assertTrue(settled(presenter) is AsyncState.Error)
    }
}
