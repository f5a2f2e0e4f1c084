/*
 * Tests linking an external bank account. plaidSync builds PlaidSyncRepository with its link
 * handler, status repository and pollers around one BankAccountRepository and one relay.
 * PlaidLinkStandIn answers each link request on the relay with a success that carries a numbered
 * public token and fixed metadata. The view model's pendingFlow is polled until it reaches a
 * terminal state.
 */
package app.accounts.sync

import analytics.AnalyticsDelegate
import analytics.events2.ExternalAccountReporter
import app.account.verification.AccountLinkState
import app.bank.api.BankAccountApi
import app.bank.api.ExternalAccountRepositoryImpl
import app.debitcard.eventuallyValue
import app.navigation5.NavigationTargets
import app.plaid.link.PlaidLinkHandler
import app.plaid.link.PlaidStatusPoller
import app.retry.BvPoller
import bankaccount.BankAccountRepository
import bankaccount.BankDataDao
import bankserver.BankApi
import bankserver.RecordingReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import plaid.LinkResult2
import plaid.PlaidAccount
import plaid.PlaidInstitution
import plaid.PlaidMetadata
import plaid.linking.PlaidLinkViewModel
import plaid.standin.PlaidLinkStandIn
import relay.PlaidCommunicationRelay

/** The Plaid sync source as DaggerAppComponent builds it. */
internal fun plaidSync(accounts: BankAccountRepository, relay: PlaidCommunicationRelay): PlaidSyncRepository {
    // One recording delegate fills every analytics parameter.
    val delegate = AnalyticsDelegate(RecordingReporter())
    return PlaidSyncRepository(
        "com.belrano.app", accounts, relay,
        PlaidLinkHandler(
            accounts,
            AccountStatusRepository(
                BvPoller(),
                PlaidStatusPoller(accounts, ExternalAccountSync(accounts, Dispatchers.IO), poller.AccountPollerFactory(delegate), delegate, delegate),
                accounts, delegate, delegate,
            ),
            relay, delegate, delegate,
        ),
        delegate, delegate,
    )
}

/** Plaid Link hands back an account; the app syncs it and polls the Plaid status until it is linked. */
@RunWith(RobolectricTestRunner::class)
class PlaidStatusPollingTest {

    @get:Rule
    val bank = BankApi()

    /**
     * The synced account's name joins the institution name and this account's name, as the
     * assertion below shows.
     */
    private val metadata = PlaidMetadata(
        "session-1", PlaidInstitution("First Bank", "ins_1"),
        listOf(PlaidAccount("plaid-acc-9", "4455", "Business Checking", "checking", "depository")),
    )

    /**
     * Polls until pendingFlow holds one of the four terminal states, skipping every other state.
     */
    private fun awaitResult(viewModel: PlaidLinkViewModel): AccountLinkState? = eventuallyValue {
        viewModel.pendingFlow.value.takeIf {
            it is AccountLinkState.Success || it is AccountLinkState.DuplicatedAccount ||
                it is AccountLinkState.GeneralError || it is AccountLinkState.AdditionFailedError
        }
    }

    @Test
    fun aLinkedAccountIsSyncedAndADuplicateIsRefused() {
        bank.signIn()
        val accounts = BankAccountRepository(BankDataDao(), ExternalAccountRepositoryImpl(bank.create(BankAccountApi::class.java), bank.dispatchers))
        val relay = PlaidCommunicationRelay()
        val sync = plaidSync(accounts, relay)
        val tokens = mutableListOf<String>()
        val linkScreen = MainScope()
        // Each request's token is recorded, and the public token is numbered by the count so far,
        // so the second link returns a different public token.
        PlaidLinkStandIn(relay) { token -> tokens += token; LinkResult2.Success("public-sandbox-${tokens.size}", metadata) }
            .getResult().launchIn(linkScreen)
        val viewModel = PlaidLinkViewModel(NavigationTargets(), accounts, sync, ExternalAccountReporter(RecordingReporter()))

        viewModel.onStart()
        val linked = awaitResult(viewModel)
        assertTrue(linked.toString(), linked is AccountLinkState.Success)
        assertEquals("First Bank Business Checking", (linked as AccountLinkState.Success).account?.name)
        // single() proves there was exactly one link request; the token the server issued starts
        // with "link-".
        assertTrue(tokens.single().startsWith("link-"))

        // Clearing before the second start lets the next wait see the new result instead of the
        // earlier Success.
        viewModel.clearError()
        viewModel.onStart()
        // Linking the same account again gives DuplicatedAccount, and a second recorded token
        // shows a second link request was made.
        assertEquals(AccountLinkState.DuplicatedAccount, awaitResult(viewModel))
        assertEquals(2, tokens.size)
        // Cancelling stops the result collection launched into MainScope.
        linkScreen.cancel()
    }
}
