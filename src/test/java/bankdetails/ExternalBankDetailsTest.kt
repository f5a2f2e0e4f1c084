/*
 * Drives the account details page through ExternalAccountPresenter over VerificationViewModel,
 * with the account slug given to the view model through SavedStateHandle. The repository's list is
 * loaded before the view model is built. The presenter runs on a Dispatchers.Main scope, so each
 * asynchronous step is awaited with eventually. After each submit, the repository's transfer list
 * is read back to check the effect on the server, not only on the page.
 */
package bankdetails

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.accounts.sync.plaidSync
import app.bank.api.BankAccountApi
import app.bank.api.ExternalAccountRepositoryImpl
import app.debitcard.eventually
import app.dialog.states.NameDialogState
import app.navigation5.NavigationTargets
import app.result.DataResult
import app.ui.destination.DestinationMapper
import app.validation.EmptyStringValidator
import app.validation.OtherInputSubstringValidator
import app.validation.StringLengthValidator
import bank.details.BankDetailsInputType
import bankaccount.BankAccountRepository
import bankaccount.BankDataDao
import bankserver.BankApi
import bankserver.RecordingNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import relay.PlaidCommunicationRelay
import ui.externalaccount.ExternalAccountPresenter
import verification.VerificationViewModel

/** A linked account's details page takes its numbers by hand, refuses a mismatch and verifies the account. */
@RunWith(RobolectricTestRunner::class)
class ExternalBankDetailsTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Reloads the transfer list with true and keeps only the slugs; a null list counts as empty.
     */
    private fun transferable(accounts: BankAccountRepository) = runBlocking {
        (accounts.loadTransferMoneyBankAccounts(true) as DataResult.Success).value.orEmpty().map { it.slug }
    }

    @Test
    fun mismatchedNumbersAreRefusedAndMatchingOnesVerifyTheAccount() {
        bank.signIn()
        val accounts = BankAccountRepository(BankDataDao(), ExternalAccountRepositoryImpl(bank.create(BankAccountApi::class.java), bank.dispatchers))
        // Loads the linked accounts into the repository before the view model is built; the result
        // is not checked.
        runBlocking { accounts.loadExternalBankAccounts(true) }
        val viewModel = VerificationViewModel(
            SavedStateHandle(mapOf("slug" to "bank-account-manual")), NavigationTargets(), accounts,
            plaidSync(accounts, PlaidCommunicationRelay()),
            StringLengthValidator(EmptyStringValidator()), OtherInputSubstringValidator(StringLengthValidator(EmptyStringValidator())),
        )
        val presenter = ExternalAccountPresenter(
            PopNavigationHandler(RecordingNavigator()), DestinationMapper(context), CoroutineScope(Dispatchers.Main), viewModel, ErrorMessageResolver(context),
        )
        presenter.onStart()
        // The load runs on the presenter's Main scope, so the test polls until data arrives.
        eventually { presenter.loadState.value.data != null }
        assertTrue(presenter.loadState.value.data!!.bankFullName.startsWith("Credit Union Savings"))

        // Each field is fed by its input type; the confirmation differs from the number in the
        // last digit.
        presenter.showMessage(BankDetailsInputType.Routing, "322271627")
        presenter.showMessage(BankDetailsInputType.Number, "000123456")
        presenter.showMessage(BankDetailsInputType.ConfirmNumber, "000123457")
        // refresh submits the form; the mismatch puts an error on the confirmation field and
        // leaves the account out of the transfer list.
        presenter.refresh()
        eventually { presenter.tertiaryMessage.value?.error != null }
        assertFalse("bank-account-manual" in transferable(accounts))

        // Correcting the confirmation clears its error before the next submit.
        presenter.showMessage(BankDetailsInputType.ConfirmNumber, "000123456")
        eventually { presenter.tertiaryMessage.value?.error == null }
        presenter.refresh()
        // A NameDialogState as the pending action marks the successful submit, after which the
        // account is listed for transfers.
        eventually { presenter.pendingAction.value is NameDialogState }
        assertTrue("bank-account-manual" in transferable(accounts))
    }
}
