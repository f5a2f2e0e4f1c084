/*
 * Robolectric tests for paying the credit card. page builds CreditCardPaymentViewModel and its
 * PaymentPresenter in the given PaymentAction mode. Each test waits for pageLoading to end, picks
 * a source and an amount through the presenter and submits. The outcome is read back through
 * account(), which loads the card account from the server. The first test checks the balance after
 * paying the statement balance, and the second checks the stored autopay amount.
 */
package app.creditcard.payment

import accounts.BusinessCheckingFinder
import accounts.CashBackCardFinder
import analytics.events2.PaymentReporter
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.accounts.sync.plaidSync
import app.analytics3.CardEvents
import app.bank.api.BankAccountApi
import app.bank.api.ExternalAccountRepositoryImpl
import app.creditcard.CreditCardRepositoryImpl
import app.creditcard6.CreditCardLoader
import app.debitcard.accountService
import app.debitcard.eventually
import app.navigation5.NavigationTargets
import app.payment.ui.BalanceItem
import app.payment.ui.PaymentAction
import app.payment.ui.PaymentDueItem
import app.payment.ui.PaymentPresenter
import app.payment.ui.PaymentSummarySection
import app.payment.ui.PaymentUiTextProvider
import app.payment2.Navigator
import app.result.DataResult
import app.settings4.SettingsApi
import app.ui.destination.DestinationMapper
import bankaccount.BankAccountRepository
import bankaccount.BankDataDao
import bankserver.BankApi
import bankserver.RecordingReporter
import creditcard.api.CreditCardApi
import creditcard.cache.InMemoryCreditCardCache
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import relay.PlaidCommunicationRelay

/** The card is paid from a linked bank account, and autopay is set to another amount. */
@RunWith(RobolectricTestRunner::class)
class CardPaymentTest {

    @get:Rule
    val bank = BankApi()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Lazy so it is built only once the rule's server is running. It is shared so account() reads
     * through the same repository the page used.
     */
    private val cards by lazy {
        CreditCardRepositoryImpl(
            creditcard.api.CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers),
            InMemoryCreditCardCache(), CardEvents(RecordingReporter()),
        )
    }

    /**
     * Navigation calls are ignored; the tests read results from the presenter's state and from the
     * server instead.
     */
    private val router = object : Navigator {
        override fun goBack() = Unit
        override fun navigateTo(state: String?) = Unit
        override fun resetStack() = Unit
        override fun pop() = Unit
        override fun showDetails(action: PaymentAction?) = Unit
    }

    private fun page(mode: PaymentAction): PaymentPresenter {
        val users = bank.accountService("sam@acme.example")
        val accounts = BankAccountRepository(BankDataDao(), ExternalAccountRepositoryImpl(bank.create(BankAccountApi::class.java), bank.dispatchers))
        // The mode is passed by name here and as a value to the presenter, so the view model and
        // the presenter see the same mode.
        val savedState = SavedStateHandle(mapOf("paymentMode" to mode.name))
        val viewModel = CreditCardPaymentViewModel(
            CreditCardLoader(cards, BusinessCheckingFinder(users), CashBackCardFinder(users)),
            cards, accounts, users, savedState, plaidSync(accounts, PlaidCommunicationRelay()), NavigationTargets(),
            PaymentReporter(RecordingReporter(), savedState),
            app.settings2.SettingsRepositoryImpl(settings.state.SettingsTermsStore(),
                app.settings4.SettingsRepositoryImpl(bank.create(SettingsApi::class.java), bank.dispatchers)),
        )
        // MainScope runs on Robolectric's main looper, which eventually idles.
        return PaymentPresenter(MainScope(), viewModel, true, savedState, null, PaymentUiTextProvider(context), router, mode, DestinationMapper(context))
    }

    /**
     * forced = true asks for a fresh load, so the values the server holds after the payment come
     * back.
     */
    private fun account() = runBlocking { (cards.getAccounts(forced = true) as DataResult.Success).value.first() }

    @Test
    fun theStatementBalanceIsPaidFromTheChosenBankAccount() {
        val presenter = page(PaymentAction.MakePayment)
        eventually { !presenter.documentsState.value.pageLoading }
        val state = presenter.documentsState.value
        // Without any choice, the amount starts as the remaining statement balance of 1840.22.
        assertEquals(BalanceItem.RemainingStatementBalance(amount = 1840.22), state.selectedPaymentAmount)
        assertTrue(state.paymentSources.any { it.bottomSheetItem.id == "bank-account-chase" })

        // Called before a source is chosen, hideLoading only raises showPayFromRequired.
        presenter.hideLoading()
        assertTrue(presenter.documentsState.value.showPayFromRequired)

        // showError with an account id selects that account as the payment source.
        presenter.showError("bank-account-chase")
        eventually { presenter.documentsState.value.selectedPaymentSourceId == "bank-account-chase" }
        // With both a source and an amount set, the same call goes on, and the state moves to
        // PaymentSummarySection.
        presenter.hideLoading()
        eventually { presenter.loadingState.value is PaymentSummarySection }
        // The card account's balance was 2310.40, so paying 1840.22 must leave 470.18.
        assertEquals("2310.40".toDouble() - 1840.22, account().balance.toDouble(), 0.001)
    }

    @Test
    fun autopayIsSetToAnotherAmount() {
        val presenter = page(PaymentAction.EditPayment)
        eventually { !presenter.documentsState.value.pageLoading }
        presenter.showError("bank-account-chase")
        // Other() without an amount selects the custom option with nothing entered.
        presenter.showDocumentItem(BalanceItem.Other())
        eventually { presenter.documentsState.value.selectedPaymentAmount is BalanceItem.Other }
        presenter.hideLoading()
        // Submitting then only raises showPaymentAmountRequired.
        assertTrue(presenter.documentsState.value.showPaymentAmountRequired)

        presenter.showDocumentItem(BalanceItem.Other(amount = 300.0))
        eventually { presenter.documentsState.value.selectedPaymentAmount?.amount == 300.0 }
        presenter.hideLoading()
        // PaymentDueItem is compared by identity, so the state must hold that very object.
        eventually { presenter.loadingState.value === PaymentDueItem }
        // The server stores the other autopay amount as the text 300.0.
        assertEquals("300.0", account().autoPayOtherAmountValue)
    }
}
