/*
 * Wires the deposit-cash presenter to recording fakes for navigation and analytics, then checks
 * the menu it builds, the route and analytics event each tap produces, and the single pop on
 * dismiss. The recorders are fields so the test can read back everything the presenter sent
 * through the router and reporter.
 */
package app.menu2

import android.content.Context
import bankserver.RecordingNavigator
import bankserver.RecordingReporter
import org.robolectric.RuntimeEnvironment
import analytics.events2.DepositCashReporter
import app.list.ListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The deposit-cash page lists the ATM and retail-location options and opens the chosen one. */
@RunWith(RobolectricTestRunner::class)
class DepositCashTest {

    private val reporter = RecordingReporter()

    private val navigator = RecordingNavigator()

    @Test
    fun bothWaysToDepositCashAreListedAndOpenTheirPage() {
        val context: Context = RuntimeEnvironment.getApplication()
        // Dispatchers.Unconfined starts the presenter's launched work at once on this thread, and
        // the immediate read of events.value depends on that.
        val presenter = DepositCashPresenterImpl(
            DepositCashRouterImpl(navigator, context),
            MenuItemFactory(context),
            DepositCashViewModelImpl(DepositCashReporter(reporter)),
            CoroutineScope(Dispatchers.Unconfined),
        )

        val items = presenter.events.value.menuItems
        // There are three entries but only two ListItem.Item values, so one entry is of another
        // ListItem kind; only the Item types are compared, in order.
        assertEquals(3, items.size)
        assertEquals(listOf(AccountMode.ATM, AccountMode.BUSINESS), items.filterIsInstance<ListItem.Item>().map { it.type })

        presenter.showMode(AccountMode.ATM)
        presenter.showMode(AccountMode.BUSINESS)
        // Routes and events are recorded in tap order: ATM first, then BUSINESS, which goes to the
        // retail page.
        assertEquals(listOf("https://app.example/deposit-cash/atm", "https://app.example/deposit-cash/retail"), navigator.routes)
        assertEquals(listOf("Deposit cash atm tap", "Deposit cash retail location tap"), reporter.events)

        presenter.dismiss()
        assertTrue(navigator.pops == 1)
    }
}
