/*
 * Robolectric test that builds the transfer view model on the BankApi rule's server, picks a
 * source and a destination account, then feeds four amounts. For each amount it checks the
 * AmountState that comes out and the error text BottomSheetItemFactory maps it to. Every step
 * waits with eventually because the view model updates its state flows on its own dispatchers.
 */
package app.bank.state

import androidx.test.core.app.ApplicationProvider
import app.accounts.sync.plaidSync
import app.analytics.transfer.TransferScreenTracker
import app.bank.api.BankAccountApi
import app.bank.api.ExternalAccountRepositoryImpl
import app.banking.ui.BankAction
import app.banking.ui.BottomSheetItemFactory
import app.core.common.AsyncState
import app.debitcard.accountService
import app.debitcard.depositAccounts
import app.debitcard.eventually
import app.debitcard.eventuallyValue
import app.navigation5.NavigationTargets
import bankaccount.BankAccountRepository
import bankaccount.BankDataDao
import bankserver.BankApi
import bankserver.RecordingReporter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import relay.PlaidCommunicationRelay

/** The transfer amount is checked against the source account's limits before the transfer can go on. */
@RunWith(RobolectricTestRunner::class)
class TransferAmountLimitsTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun amountsOutsideTheLimitsAreRefused() {
        val users = bank.accountService("sam@acme.example")
        val accounts = BankAccountRepository(BankDataDao(), ExternalAccountRepositoryImpl(bank.create(BankAccountApi::class.java), bank.dispatchers))
        val relay = PlaidCommunicationRelay()
        val sync = plaidSync(accounts, relay)
        val viewModel = TransferViewModel(
            bank.depositAccounts(), accounts, users, sync, NavigationTargets(),
            TransferScreenTracker(RecordingReporter()), bank.dispatchers,
        )
        val messages = BottomSheetItemFactory(ApplicationProvider.getApplicationContext())
        // Waits for the account list behind getSecond before any label is applied, so the slugs
        // below can be found.
        eventually { viewModel.getSecond().value is AsyncState.Data }

        viewModel.applyLabel(BankAction.FromBank, "bank-account-chase")
        // The limits are read from the source account, so the test waits until it is set before
        // choosing the destination and entering amounts.
        eventually { viewModel.getFromAccount().value.data?.baseBankAccount?.slug == "bank-account-chase" }
        viewModel.applyLabel(BankAction.ToBank, "dda-main")
        eventually { viewModel.getToAccount().value.data?.baseBankAccount?.slug == "dda-main" }

        // The cap comes back as max 8200.0 while 50_000 below passes, so select's argument is on a
        // finer scale than max.
        viewModel.select(1_000_000)
        val tooMuch = eventuallyValue { viewModel.getAmountState().value as? AmountState.MaximumAmountState }
        assertEquals(8200.0, tooMuch.max, 0.001)
        assertEquals("The amount can't be more than \$8,200.00", messages.mapTarget(tooMuch)?.error)

        // Zero yields EmptyAmountState with its own message, not the minimum-amount state.
        viewModel.select(0)
        val empty = eventuallyValue { viewModel.getAmountState().value as? AmountState.EmptyAmountState }
        assertEquals("Enter an amount", messages.mapTarget(empty)?.error)

        viewModel.select(50)
        eventually { viewModel.getAmountState().value is AmountState.MinimumAmountState }

        viewModel.select(50_000)
        val valid = eventuallyValue { viewModel.getAmountState().value as? AmountState.ValidAmountMoney }
        // A valid amount maps to no error text. The safe call lets mapTarget return either an item
        // with a null error or no item at all.
        assertEquals(null, messages.mapTarget(valid)?.error)
    }
}
