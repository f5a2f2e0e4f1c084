package app.menu2

import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import analytics.events2.DepositCashReporter
import app.analytics7.AnalyticsReporter
import app.list.ListItem
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Screen
import com.belrano.data.network.errors.BvNetworkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J39: the deposit-cash page lists the ATM and retail-location options and opens the chosen one. */
@RunWith(RobolectricTestRunner::class)
class DepositCashTest {

    private val events = mutableListOf<String>()
    private val routes = mutableListOf<String>()
    private var pops = 0

    private val reporter = object : AnalyticsReporter {
        override fun trackEvent(name: String, description: String, extra: MutableMap<String, Any?>, trackSegment: Boolean) {
            events += name
        }
        override fun setUserId(identifier: String) = Unit
        override fun trackError(bvError: BvNetworkError) = Unit
    }

    private val navigator = object : Navigator {
        override fun attachContext(context: Context) = Unit
        override fun navigate(screen: Screen, otherScreen: Screen?, flag: Boolean) = Unit
        override fun push(screen: Screen) = Unit
        override fun navigateWithArgs(screen: Screen, flag: Boolean, args: Pair<String, Any>) = Unit
        override fun setResult(result: Pair<String, Any?>) = Unit
        override fun replace(screen: Screen, flag: Boolean) = Unit
        override fun pop(): Boolean = true.also { pops++ }
        override fun handleDeepLink(uri: Uri) = false
        override fun navigateToRoute(route: String) {
            routes += route
        }
    }

    @Test
    fun bothWaysToDepositCashAreListedAndOpenTheirPage() {
        val context: Context = RuntimeEnvironment.getApplication()
        val presenter = DepositCashPresenterImpl(
            DepositCashRouterImpl(navigator, context),
            MenuItemFactory(context),
            DepositCashViewModelImpl(DepositCashReporter(reporter)),
            CoroutineScope(Dispatchers.Unconfined),
        )

        val items = presenter.events.value.menuItems
        assertEquals(3, items.size)
        assertEquals(listOf(AccountMode.ATM, AccountMode.BUSINESS), items.filterIsInstance<ListItem.Item>().map { it.type })

        presenter.showMode(AccountMode.ATM)
        presenter.showMode(AccountMode.BUSINESS)
        assertEquals(listOf("https://app.example/deposit-cash/atm", "https://app.example/deposit-cash/retail"), routes)
        assertEquals(listOf("Deposit cash atm tap", "Deposit cash retail location tap"), events)

        presenter.dismiss()
        assertTrue(pops == 1)
    }
}
