/*
 * Runs the employee debit-card transaction screen: it loads card details with daily and monthly
 * limits, publishes them through loadTemplates(), and pages transactions for the current card id.
 * The loaded card status is stored in cardOrderStatus, which then picks the empty-state item and
 * decides whether full details are shown.
 */
package app.transactions2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.accounts.ui.Transaction.EmployeeTransaction
import app.accounts.ui.Transaction.EmptyTransaction
import app.accounts.ui.Transaction.ErrorTransactionFirstInfo as ErrorTransaction
import app.accounts.ui.TransactionListItem
import app.accounts.ui.TransactionListItem.TransactionCategory
import app.accounts.ui.TransactionListItem.TransactionRow.GeneralTransactionItem as GeneralTransactionRow
import app.analytics3.TransactionEvents
import app.debits.DebitDetailsLoader
import app.result.DataResult
import app.result.map
import paging.PagingEntity
import app.result.toThrowable
import app.transactions.tracking.AnalyticsTracker
import com.belrano.app.ui.navigation.Page
import debitcard.AccountState
import debitcard.CardFormFactor
import app.debitcard.DebitCardRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import transactions.TransactionItem

internal class DebitCardTransactionViewModel(
    savedStateHandle: SavedStateHandle,
    analytics: AnalyticsTracker,
    private val transactionDetailsAnalyticsEvents: TransactionEvents,
    private val debitRepository: DebitCardRepository,
    private val getDebitCardWithLimitsUseCase: DebitDetailsLoader
) : TransactionSearchViewModel(analytics) {

    var cardId: String = savedStateHandle
        .toRoute<Page.Transactions.EmployeeDebitCardTransaction>()
        .id
        private set

    /**
     * Stays null until a successful load. It is overwritten by each later successful load and left
     * unchanged on failure.
     */
    var cardOrderStatus: AccountState? = null

    private var loadJob: Job? = null

    /**
     * Unlike the credit-card screen, this records a details-click analytics event.
     */
    override fun showSaved() {
        transactionDetailsAnalyticsEvents.trackDetailsClick()
    }

    /**
     * An ordered card gets the all-category empty item. A null status, from before or without a
     * successful load, falls to the employee category.
     */
    override fun emptyState(): TransactionListItem =
        if (cardOrderStatus == AccountState.Ordered) TransactionListItem.AllCategory
        else TransactionCategory.EmployeeCategory

    private fun loadDebitCard() {
        // Cancels any load still running, so responses from an earlier card id can't arrive after
        // the current one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            loadTemplates().emit(EmptyTransaction)
            val creditCardScreen = when (val result = getDebitCardWithLimitsUseCase.loadDebitWithLimits(cardId)) {
                is DataResult.Success -> {
                    val card = result.value
                    // Set here as well as passed into the item, so later emptyState calls see the
                    // status of the most recently loaded card.
                    cardOrderStatus = card.status
                    EmployeeTransaction(
                        slug = card.slug,
                        last4Digits = card.last4Digits,
                        cardType = when (card.cardType) {
                            // Only the Physical form factor maps to the physical type; all others
                            // show as virtual.
                            CardFormFactor.Physical -> EmployeeTransaction.CardType.DEBIT_PHYSICAL
                            else -> EmployeeTransaction.CardType.DEBIT_VIRTUAL
                        },
                        dailyLimitInfo = card.dailyLimitInfo,
                        monthlyLimitInfo = card.monthlyLimitInfo,
                        showFullDetails = card.status != AccountState.Ordered
                    )
                }
                is DataResult.Failure -> ErrorTransaction(
                    result.error.toThrowable() ?: RuntimeException("Failed load debit card")
                )
            }
            // Stops a cancelled job here, so its result isn't published over a newer load.
            ensureActive()
            loadTemplates().emit(creditCardScreen)
        }
    }

    override fun clearForm() {
        // Re-emits the unchanged query in a separate coroutine, while the card reload below starts
        // at once.
        viewModelScope.launch {
            queryFlow.emit(currentQuery) // re-emit the current query
        }
        loadDebitCard()
    }

    override fun recordQuery(cardId: String) {
        this.cardId = cardId
        clearForm()
    }

    /**
     * Sends the page, size and query through with the card id current at call time, and widens the
     * results to Any for the base class.
     */
    override suspend fun fetchTransactions(page: Int, size: Int, query: String): DataResult<PagingEntity<Any>> =
        debitRepository.getTransactions(page, size, query, cardId).map { it.withResults<Any>(it.results) }

    override fun mapToItems(loadedItems: List<Any>): List<TransactionListItem> {
        // The cast throws ClassCastException for any item that isn't a TransactionItem.
        return loadedItems.map { transaction ->
            GeneralTransactionRow(transaction as TransactionItem)
        }
    }

    /**
     * Runs after loadJob and cardOrderStatus are initialized. An empty route id defers loading
     * until recordQuery.
     */
    init {
        if(cardId.isNotEmpty()) {
            loadDebitCard()
        }
    }
}
