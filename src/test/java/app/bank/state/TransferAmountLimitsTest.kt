package app.bank.state

import android.os.Looper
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
import app.navigation5.NavigationTargets
import bankaccount.BankAccountRepository
import bankaccount.BankDataDao
import bankserver.BankApi
import bankserver.RecordingReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import relay.PlaidCommunicationRelay

/** J34: the transfer amount is checked against the source account's limits before the transfer can go on. */
@RunWith(RobolectricTestRunner::class)
class TransferAmountLimitsTest {

    @get:Rule
    val bank = BankApi()

    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = read()
            if (done(value)) return value
            Thread.sleep(20)
        }
        return read()
    }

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
        await({ viewModel.getSecond().value }) { it is AsyncState.Data }

        viewModel.applyLabel(BankAction.FromBank, "bank-account-chase")
        await({ viewModel.getFromAccount().value.data?.baseBankAccount?.slug }) { it == "bank-account-chase" }
        viewModel.applyLabel(BankAction.ToBank, "dda-main")
        await({ viewModel.getToAccount().value.data?.baseBankAccount?.slug }) { it == "dda-main" }

        viewModel.select(1_000_000)
        val tooMuch = await({ viewModel.getAmountState().value }) { it is AmountState.MaximumAmountState }
        assertEquals(8200.0, (tooMuch as AmountState.MaximumAmountState).max, 0.001)
        assertEquals("The amount can't be more than \$8,200.00", messages.mapTarget(tooMuch)?.error)

        viewModel.select(0)
        val empty = await({ viewModel.getAmountState().value }) { it is AmountState.EmptyAmountState }
        assertEquals("Enter an amount", messages.mapTarget(empty)?.error)

        viewModel.select(50)
        assertTrue(await({ viewModel.getAmountState().value }) { it is AmountState.MinimumAmountState } is AmountState.MinimumAmountState)

        viewModel.select(50_000)
        val valid = await({ viewModel.getAmountState().value }) { it is AmountState.ValidAmountMoney }
        assertTrue(valid.toString(), valid is AmountState.ValidAmountMoney)
        assertEquals(null, messages.mapTarget(valid)?.error)
    }
}
