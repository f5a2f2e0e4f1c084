/*
 * Exercises TransactionDetailsViewModel for deposit accounts over the fake bank's payment and
 * account services. The viewModel helper builds one view model per account slug. The tests check
 * the dda-main header, paging seven transactions in pages of four, text search, and what the list
 * returns when nothing matches or the account has no transactions. rows unwraps a successful page
 * result to its rows.
 */
package app.transaction.general

import androidx.lifecycle.SavedStateHandle
import app.accounts.ui.Transaction
import app.accounts.ui.TransactionListItem
import app.analytics3.TransactionEvents
import app.debitcard.accountService
import app.debitcard.depositAccounts
import app.debitcard.eventually
import app.featureflags2.FeatureFlagLocalCache
import app.featureflags2.FeatureFlagRepository
import app.products.ProductsInteractor
import app.result.DataResult
import app.transactions.tracking.TransactionsTracker
import bankserver.BankApi
import bankserver.RecordingReporter
import data.payments.PaymentRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payments.PaymentApi
import payments.PaymentsRepositoryImpl
import payments.scheduled.ScheduledPaymentsStore

/** An account's transaction history, paged and searched, through the page's view model. */
@RunWith(RobolectricTestRunner::class)
class AccountTransactionHistoryTest {

    @get:Rule
    val bank = BankApi()

    private val reporter = RecordingReporter()

    private fun viewModel(account: String): TransactionDetailsViewModel {
        val accounts = bank.accountService("sam@acme.example")
        return TransactionDetailsViewModel(
            SavedStateHandle(mapOf("id" to account)),
            PaymentRepository(
                ScheduledPaymentsStore(),
                PaymentsRepositoryImpl(bank.create(PaymentApi::class.java), FeatureFlagLocalCache(), bank.dispatchers),
            ),
            bank.depositAccounts(),
            TransactionsTracker(reporter),
            ProductsInteractor(accounts),
            FeatureFlagRepository(FeatureFlagLocalCache()),
            TransactionEvents(reporter),
        )
    }

    /**
     * Both casts throw on a Failure or a value that is not a page, so a wrong result fails the
     * test right here.
     */
    private fun DataResult<*>.rows() = ((this as DataResult.Success).value as paging.PagingEntity<*>).results

    @Test
    fun theAccountHeaderAndItsTransactionsLoadPageByPage() = runBlocking {
        val viewModel = viewModel("dda-main")
        eventually { viewModel.loadTemplates.value is Transaction.GeneralTransaction }
        val account = viewModel.loadTemplates.value as Transaction.GeneralTransaction
        assertEquals("dda-main", account.slug)
        assertEquals(48250.75, account.balance, 0.001)

        // Pages are numbered from 1. Page 1 with size 4 holds four of the seven rows and a
        // non-empty next link.
        val first = viewModel.fetchTransactions(1, 4, "")
        assertEquals(4, first.rows().size)
        assertTrue((first as DataResult.Success).value.next.isNotEmpty())
        // Page 2 holds the remaining three rows (4 + 3 = 7), and an empty next marks the end.
        val second = viewModel.fetchTransactions(2, 4, "")
        assertEquals(3, second.rows().size)
        assertTrue((second as DataResult.Success).value.next.isEmpty())
        val slugs = (first.rows() + second.rows()).map { (it as TransactionListItem.TransactionRow.GeneralTransactionItem).transactionItem.transactionSlug }
        // Seven distinct slugs across both pages show that the pages do not overlap.
        assertEquals(7, slugs.toSet().size)
        // The tracker and the events object share one RecordingReporter, so an event from either
        // counts.
        assertTrue(reporter.events.isNotEmpty())
    }

    @Test
    fun aSearchNarrowsTheListAndOneWithoutMatchesShowsTheUncategorizedRow() = runBlocking {
        val viewModel = viewModel("dda-main")
        // Every returned row must have Globex in its details, with a null details field treated as
        // empty.
        val found = viewModel.fetchTransactions(1, 15, "Globex").rows()
        assertTrue(found.isNotEmpty())
        assertTrue(found.all { (it as TransactionListItem.TransactionRow.GeneralTransactionItem).transactionItem.details.orEmpty().contains("Globex") })
        // A search with no hits does not give an empty list; it gives the single
        // UncategorizedCategory row.
        assertEquals(listOf(TransactionListItem.UncategorizedCategory), viewModel.fetchTransactions(1, 15, "no such payee").rows())
    }

    @Test
    fun anAccountWithoutTransactionsShowsTheEmptyCategory() = runBlocking {
        val viewModel = viewModel("dda-payroll")
        // An account with no transactions at all gives the GeneralCategory row instead, unlike the
        // result of an empty search.
        assertEquals(listOf(TransactionListItem.TransactionCategory.GeneralCategory), viewModel.fetchTransactions(1, 15, "").rows())
    }
}
