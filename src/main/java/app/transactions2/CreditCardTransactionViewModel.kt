/*
 * Runs the employee credit-card transaction screen: it loads the card header for the current card
 * id and gives the base search view model paged transactions for that card. The id starts from the
 * navigation route, and recordQuery can replace it, which re-emits the current query and reloads
 * the card. Each card load first publishes an empty item, then either the card summary or an
 * error, through loadTemplates(). A new load cancels the one before it.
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
import app.accounts.ui.TransactionListItem.TransactionRow.CreditCardTransactionItem as CreditCardTransactionRow
import app.result.DataResult
import app.result.map
import paging.PagingEntity
import app.result.toThrowable
import app.transactions.tracking.AnalyticsTracker
import limits.LimitInfo
import com.belrano.app.ui.navigation.Page
import app.creditcard3.CardBalanceEntity
import app.creditcard3.CardBalanceEntity.BalancePeriod
import app.creditcard3.SpendRuleEntity
import app.creditcard3.CardType
import app.creditcard3.CreditCardEntity
import app.creditcard3.CreditCardTransactionEntity as CreditCardTransaction
import app.creditcard.domain.CreditCardRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class CreditCardTransactionViewModel(
    savedStateHandle: SavedStateHandle,
    analytics: AnalyticsTracker,
    private val creditCardRepository: CreditCardRepository,
) : TransactionSearchViewModel(analytics) {

    /**
     * Read by every fetchTransactions call, so a change made by recordQuery applies to all later
     * pages.
     */
    var cardId: String = savedStateHandle
        .toRoute<Page.Transactions.EmployeeCreditCardTransaction>()
        .id
        private set

    /**
     * Kept so that a new load cancels the running one, which stops an older response from
     * replacing a newer one.
     */
    private var loadJob: Job? = null

    override fun showSaved() = Unit

    override fun emptyState(): TransactionCategory.EmployeeCategory =
        TransactionCategory.EmployeeCategory

    private fun loadCreditCard() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Emitted before the request so the header shows the empty item while the card loads.
            loadTemplates().emit(EmptyTransaction)
            val creditCardScreen = when (val result = creditCardRepository.getCreditCard(cardId)) {
                is DataResult.Success -> {
                    val creditCard = result.value
                    EmployeeTransaction(
                        slug = creditCard.slug,
                        last4Digits = creditCard.last4Digits,
                        cardType = when (creditCard.creditCardTypeEntity) {
                            // Only Physical maps to the physical type; every other card type is
                            // shown as virtual.
                            CardType.Physical -> EmployeeTransaction.CardType.CREDIT_PHYSICAL
                            else -> EmployeeTransaction.CardType.CREDIT_VIRTUAL
                        },
                        dailyLimitInfo = null,
                        monthlyLimitInfo = creditCard.toCreditCardUi(),
                        showFullDetails = true
                    )
                }
                is DataResult.Failure -> ErrorTransaction(
                    result.error.toThrowable() ?: RuntimeException("Failed load credit card")
                )
            }
            // Throws if a newer load cancelled this job during the repository call, so a stale
            // result is never emitted.
            ensureActive()
            loadTemplates().emit(creditCardScreen)
        }
    }

    /**
     * Both a monthly balance with available credit and a monthly spend rule with a limit are
     * needed, or the result is null. For example, available credit 300 and a spend limit of 1000
     * give LimitInfo(limit = 1000, amount = 300).
     */
    private fun CreditCardEntity.toCreditCardUi(): LimitInfo? {
        val cardLimit = cardBalances.filterIsInstance<CardBalanceEntity>().find { it.period == BalancePeriod.Monthly }
            ?.availableCredit ?: return null
        val spendRuleLimit = spendRules.filterIsInstance<SpendRuleEntity>().find { it.period == BalancePeriod.Monthly }
            ?.limit ?: return null
        return LimitInfo(limit = spendRuleLimit, amount = cardLimit)
    }

    override fun clearForm() {
        viewModelScope.launch {
            // Launched in its own coroutine, so the card reload below starts without waiting for
            // this emit.
            queryFlow.emit(currentQuery) // re-emit the current query
        }
        loadCreditCard()
    }

    /**
     * Sets the new id before clearForm, so both the query re-emit and the card reload use it.
     */
    override fun recordQuery(cardId: String) {
        this.cardId = cardId
        clearForm()
    }

    override suspend fun fetchTransactions(
        page: Int,
        size: Int,
        query: String
    ): DataResult<PagingEntity<Any>> =
        creditCardRepository.getTransactions(page, size, query, cardId).map { it.withResults<Any>(it.results) }

    /**
     * Each item must be a CreditCardTransactionEntity; any other type makes the cast throw
     * ClassCastException.
     */
    override fun mapToItems(loadedItems: List<Any>): List<TransactionListItem> {
        return loadedItems.map { transaction ->
            CreditCardTransactionRow(transaction as CreditCardTransaction)
        }
    }

    /**
     * Placed after the property declarations so that loadJob is already initialized to null;
     * otherwise its initializer would run later and drop the launched job. When the id is empty,
     * nothing loads until recordQuery supplies one.
     */
    init {
        if(cardId.isNotEmpty()) {
            loadCreditCard()
        }
    }
}
