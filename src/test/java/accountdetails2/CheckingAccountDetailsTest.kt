/*
 * Tests the account details view model and CheckingAccountPresenter against the test bank server,
 * under Robolectric with a compose rule. viewModel puts the account slug in SavedStateHandle and
 * waits until the state is Data or Error, and settled returns that state. beforeLoad runs after
 * the account service is built but before the view model exists, which lets a test clear sessions.
 * The presenter tests use a recording AccountDetailsRouter to count opened URLs or pops.
 */
package accountdetails2

import accountdetails.AccountDetailsPage
import accountdetails.AccountDetailsRouter
import analytics.events2.AccountDetailsReporter
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.checking.CheckingAccountMapper
import app.checking.CheckingAccountPresenter
import app.checking.CheckingAccountResourceProvider
import app.contact.DeviceInfo
import app.core.common.AsyncState
import app.debitcard.accountService
import app.debitcard.depositAccounts
import app.debitcard.eventually
import app.products.ProductsInteractor
import bankserver.BankApi
import bankserver.RecordingReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.dialog.DialogConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow

/** A checking account's numbers, balances and the company's other accounts, through the page's view model. */
@RunWith(RobolectricTestRunner::class)
class CheckingAccountDetailsTest {

    @get:Rule
    val bank = BankApi()

    @get:Rule
    val compose = createComposeRule()

    private val reporter = RecordingReporter()

    /**
     * The value is read after viewModel's wait, so callers get an end state, never Loading.
     */
    private fun settled(email: String, account: String, beforeLoad: () -> Unit = {}): AsyncState<CheckingAccountState> =
        viewModel(email, account, beforeLoad).state.value

    private fun viewModel(email: String, account: String, beforeLoad: () -> Unit = {}): AccountDetailsViewModel {
        val users = bank.accountService(email)
        beforeLoad()
        val viewModel = AccountDetailsViewModel(
            SavedStateHandle(mapOf("accountSlug" to account)),
            users,
            bank.depositAccounts(),
            ProductsInteractor(users),
            bank.dispatchers,
            AccountDetailsReporter(reporter),
        )
        // Both end states are accepted, so tests can assert errors as well as data.
        eventually { viewModel.state.value.let { it is AsyncState.Data || it is AsyncState.Error } }
        return viewModel
    }

    @Test
    fun thePrimaryAccountComesWithTheRoutingNumberAndTheOtherAccounts() {
        val state = (settled("sam@acme.example", "dda-main") as AsyncState.Data).data
        assertEquals("dda-main", state.accountSlug)
        assertEquals("dda-main", state.primaryAccount.slug)
        // The 0.001 delta absorbs floating-point rounding in the balance.
        assertEquals(48250.75, state.primaryAccount.balance!!, 0.001)
        assertEquals("125108405", state.routingNumber)
        // The sub-accounts hold the company's other accounts and leave out the primary one.
        assertEquals(listOf("dda-payroll"), state.subAccounts.map { it.slug })
    }

    @Test
    fun anotherAccountOfTheCompanyOpensOnTheSameDetails() {
        // Opening the payroll account keeps its own slug as accountSlug while the main account
        // stays primary.
        val state = (settled("sam@acme.example", "dda-payroll") as AsyncState.Data).data
        assertEquals("dda-payroll", state.accountSlug)
        assertEquals("dda-main", state.primaryAccount.slug)
    }

    @Test
    fun withoutASessionTheDetailsEndInAnError() {
        // Clearing the server's sessions after the service is built and before loading makes the
        // load fail.
        assertTrue(settled("sam@acme.example", "dda-main") { bank.server.bank.sessions.clear() } is AsyncState.Error)
    }

    /**
     * The presenter sits on a settled view model for the main account. The context, resource
     * provider and mapper are real, and only the router changes per test.
     */
    private fun presenter(router: AccountDetailsRouter): CheckingAccountPresenter {
        val context: Context = ApplicationProvider.getApplicationContext()
        val resources = CheckingAccountResourceProvider(context)
        return CheckingAccountPresenter(CoroutineScope(Dispatchers.Unconfined), viewModel("sam@acme.example", "dda-main"),
            context, router, DeviceInfo(context.resources.configuration), resources, CheckingAccountMapper(resources))
    }

    /** The checkbooks entry (onBack) offers the website: its main button, Cancel, stays; its second, Continue, opens the site (as basePage routes them). */
    @Test
    fun theWebsitePromptOpensTheSiteOnContinueAlone() {
        val opened = mutableListOf<String>()
        val router = object : AccountDetailsRouter {
            override fun openUrl(url: String) { opened += url }
            override fun openSettings() = Unit
            override fun pop() = Unit
        }
        val presenter = presenter(router)
        presenter.onBack()
        // The cast to StateFlow reads the dialog currently offered.
        val prompt = (presenter.getDialogState() as StateFlow<DialogConfig>).value
        presenter.onDialogPrimaryClick(prompt)
        // Neither the primary nor the positive callback adds a URL; the negative callback opens
        // the site exactly once.
        presenter.onDialogPositiveClick(prompt)
        assertTrue(opened.isEmpty())
        presenter.onDialogNegativeClick(prompt)
        assertEquals(1, opened.size)
    }

    /** The page's back arrow leaves it; it does not offer the website as the checkbooks entry does. */
    @Test
    fun theBackArrowLeavesThePage() {
        var popped = 0
        val router = object : AccountDetailsRouter {
            override fun openUrl(url: String) = Unit
            override fun openSettings() = Unit
            override fun pop() { popped++ }
        }
        val presenter = presenter(router)
        compose.setContent { AccountDetailsPage(presenter) }
        // Clicks the loader's back button by the test tag that AccountDetailsPage sets.
        compose.onNodeWithTag("account_details_loader_back_button").performClick()
        // waitForIdle lets the click's effects finish before pops are counted.
        compose.waitForIdle()
        assertEquals(1, popped)
        // A DefaultDialogConfig means no prompt was raised.
        assertTrue((presenter.getDialogState() as StateFlow<DialogConfig>).value is DialogConfig.DefaultDialogConfig)
    }
}
