/*
 * Covers two credit card views over one CreditCardRepositoryImpl built on the fake bank.
 * CreditCardTransactionsViewModel serves the company's card account and
 * CreditCardTransactionViewModel serves an employee card. The account test checks the header's
 * balance and available credit, the listing and a search. The employee tests load the current user
 * first, then check a card's header and its own rows, the empty category for a card without
 * transactions, and that recording another id reloads a paged list while the paused main looper is
 * advanced.
 */
package app.transactions

import accounts.CashBackCardFinder
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.accounts.ui.Transaction
import app.accounts.ui.TransactionListItem
import app.analytics3.CardEvents
import app.creditcard.CreditCardRepositoryImpl
import app.creditcard6.CreditCardAvailability
import app.debitcard.accountService
import app.debitcard.eventually
import app.products.ProductsInteractor
import app.result.DataResult
import app.transactions.tracking.CreditCardTransactionsTracker
import app.transactions.tracking.TransactionsTracker
import app.transactions2.CreditCardTransactionViewModel
import bankserver.BankApi
import bankserver.RecordingReporter
import creditcard.api.CreditCardApi
import creditcard.cache.InMemoryCreditCardCache
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The card transaction history, the company's own card account and an employee's card, through their view models. */
@RunWith(RobolectricTestRunner::class)
class CardTransactionHistoryTest {

    @get:Rule
    val bank = BankApi()

    private val reporter = RecordingReporter()
    /**
     * lazy defers building until first use inside a test, when the bank rule is already active.
     * Each test instance gets its own reporter, account service and repository.
     */
    private val accounts by lazy { bank.accountService("sam@acme.example") }
    private val cards by lazy {
        CreditCardRepositoryImpl(
            creditcard.api.CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers),
            InMemoryCreditCardCache(), CardEvents(reporter),
        )
    }

    private fun DataResult<*>.rows() = ((this as DataResult.Success).value as paging.PagingEntity<*>).results

    /**
     * Each row is cast to the card row type, so a category row among them fails the test.
     */
    private fun descriptions(rows: List<*>) =
        rows.map { (it as TransactionListItem.TransactionRow.CreditCardTransactionItem).ccTransactionEntity.description }

    @Test
    fun theCardAccountHeaderAndItsTransactionsLoadAndASearchNarrowsThem() = runBlocking {
        val viewModel = CreditCardTransactionsViewModel(
            SavedStateHandle(mapOf("id" to "cc-account-1")), cards,
            CreditCardAvailability(cards, CashBackCardFinder(accounts), bank.dispatchers), accounts,
            CreditCardTransactionsTracker(reporter), ProductsInteractor(accounts),
        )
        eventually { viewModel.loadTemplates().value is Transaction.CreditCardTransaction }
        val header = viewModel.loadTemplates().value as Transaction.CreditCardTransaction
        assertEquals("cc-account-1", header.slug)
        // The balance of 2310.40 and the available credit of 7689.60 add up to 10 000.00.
        assertEquals(2310.40, header.balance, 0.001)
        assertEquals(7689.60, header.availbleCredits, 0.001)

        assertEquals(listOf("United Airlines", "AWS"), descriptions(viewModel.fetchTransactions(1, 15, "").rows()))
        // Lower-case aws still finds AWS, so the search ignores case.
        assertEquals(listOf("AWS"), descriptions(viewModel.fetchTransactions(1, 15, "aws").rows()))
        // A search with no match gives the single UncategorizedCategory row.
        assertEquals(listOf(TransactionListItem.UncategorizedCategory), viewModel.fetchTransactions(1, 15, "no such merchant").rows())
    }

    @Test
    fun anEmployeeCardShowsItsHolderCardAndOnlyItsOwnTransactions() = runBlocking {
        // The current user is loaded before any employee card view model is built.
        accounts.getCurrentUser()
        val alex = CreditCardTransactionViewModel(SavedStateHandle(mapOf("id" to "credit-card-alex")), TransactionsTracker(reporter), cards)
        eventually { alex.loadTemplates().value is Transaction.EmployeeTransaction }
        val card = alex.loadTemplates().value as Transaction.EmployeeTransaction
        assertEquals("9012", card.last4Digits)
        assertEquals(Transaction.EmployeeTransaction.CardType.CREDIT_PHYSICAL, card.cardType)
        assertEquals(2, alex.loadTransactions(1, 15, "").rows().size)

        val sam = CreditCardTransactionViewModel(SavedStateHandle(mapOf("id" to "credit-card-sam")), TransactionsTracker(reporter), cards)
        // A card without transactions gives the EmployeeCategory row instead of rows.
        assertEquals(listOf(TransactionListItem.TransactionCategory.EmployeeCategory), sam.loadTransactions(1, 15, "").rows())
    }

    /** The list waits 200 ms after each query, so the paused main clock is moved on while waiting. */
    private fun until(condition: () -> Boolean) = eventually {
        // On each poll 250 ms passes, which is more than the 200 ms wait, so a pending query
        // always fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        condition()
    }

    @Test
    fun switchingToAnotherEmployeeCardReloadsItsList() {
        runBlocking { accounts.getCurrentUser() }
        val viewModel = CreditCardTransactionViewModel(SavedStateHandle(mapOf("id" to "credit-card-alex")), TransactionsTracker(reporter), cards)
        // Because presentPagingDataEvent does nothing, this presenter just holds the loaded items
        // for snapshot() without any UI adapter.
        val rows = object : PagingDataPresenter<TransactionListItem>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<TransactionListItem>) = Unit
        }
        val scope = CoroutineScope(Dispatchers.Main)
        // collectLatest abandons an older PagingData when a new one arrives, so after recordQuery
        // the snapshot reflects the new card only.
        scope.launch { viewModel.loadBalance().collectLatest { rows.collectFrom(it) } }

        until { rows.snapshot().items.size == 2 }
        // recordQuery is given another card's id, and the list then loads that card instead of
        // Alex's.
        viewModel.recordQuery("credit-card-sam")
        until { rows.snapshot().items == listOf(TransactionListItem.TransactionCategory.EmployeeCategory) }
        // Cancelling stops the collector running on the main dispatcher.
        scope.cancel()
    }
}
