/*
 * Drives a credit card transactions screen by exposing card summary state, a paged and searchable
 * transaction list, a loading flag and a side-effect stream through the PaymentEditView accessors.
 * Search text goes into queryFlow, is debounced, and each query builds a fresh Pager whose pages
 * are pushed into the replayed list flow. Card data is loaded for the id taken from the navigation
 * route, fetched alongside the current user, then combined with the company product and product
 * availability into one card state. A refresh re-runs the last query and reloads the card with
 * forceRefresh set.
 */
package app.transactions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import androidx.paging.PagingData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.accounts.ui.TransactionListItem
import app.accounts.ui.Transaction
import app.accounts.ui.MenuAction
import app.creditcard6.CreditCardAvailability
import app.account4.AccountService
import app.error3.RequestPagingSource
import paging.PagingEntity
import app.models.UserRole
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.toThrowable
import app.transactions.tracking.AnalyticsTracker
import app.ui.base.BaseViewModel
import app.util.parseAmountOrZero
import app.payments.navigation.PaymentEditView
import com.belrano.app.ui.navigation.Page
import com.belrano.data.network.errors.BvNetworkError
import analytics.events2.ScreenTracker
import check.CheckInfo
import app.creditcard3.CreditCardAccountEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import app.creditcard.domain.CreditCardRepository
import app.products.ProductsInteractor

class CreditCardTransactionsViewModel(
    savedStateHandle: SavedStateHandle,
    private val creditCardRepository: CreditCardRepository,
    private val creditCardAvailabilityUseCase: CreditCardAvailability,
    private val userRepository: AccountService,
    private val analytics: AnalyticsTracker,
    private val productsInteractor: ProductsInteractor,
) : BaseViewModel(analytics as? ScreenTracker), PaymentEditView {


    /**
     * Holds the paged transaction list returned by loadBalance; replay = 1 lets a collector that
     * subscribes late still get the latest PagingData.
     */
    private val navigationEvents: MutableSharedFlow<PagingData<TransactionListItem>> = MutableSharedFlow(replay = 1)
    private val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Starts as UnknownTransaction; loadCreditCard replaces it with EmptyTransaction and then with
     * either the card state or an error state.
     */
    private val uiState: MutableStateFlow<Transaction> =
        MutableStateFlow(Transaction.UnknownTransaction)
    /**
     * Has no replay, so a value emitted while nothing collects is dropped.
     */
    private val sideEffects: MutableSharedFlow<CheckInfo> = MutableSharedFlow()
    /**
     * Replay = 1 keeps the last query, so the debounced pipeline in init sees it even if it
     * subscribes after the first emit.
     */
    private val queryFlow: MutableSharedFlow<String> = MutableSharedFlow(replay = 1)
    /**
     * Remembers the last query so clearForm can run the same search again.
     */
    private var searchQuery: String = ""
    /**
     * A null id makes loadCreditCard return without loading anything.
     */
    private val transactionId: String? = savedStateHandle.toRoute<Page.Transactions.CreditCardTransaction>().id

    init {
        viewModelScope.launch {
            // Emitting the empty query starts the first, unfiltered list load.
            queryFlow.emit(searchQuery)
        }

        // Debounce waits 200 ms so rapid typing only searches the final text, and transformLatest
        // cancels the previous query's paging flow once a new query arrives. For example, "a" then
        // "ab" typed within 200 ms loads only "ab".
        queryFlow
            .debounce(200L)
            .transformLatest { query ->
                analytics.onSearchStart()
                emitAll(createPagedTransactions(query))
            }
            .onEach { loadBalance().emit(it) }
            .launchIn(viewModelScope)
        loadCreditCard(false)
    }

    /**
     * A null account publishes nothing. The state is emitted only after getCompanyProduct returns,
     * from its own coroutine.
     */
    private fun publishCardState(role: UserRole?, account: CreditCardAccountEntity?, evaluation: Boolean) {
        account?.let {
            viewModelScope.launch {
                val companyProduct = productsInteractor.getCompanyProduct()
                loadTemplates().emit(
                    Transaction.CreditCardTransaction(
                        slug = it.id,
                        balance = it.balance.parseAmountOrZero(),
                        availbleCredits = it.availableCredit.parseAmountOrZero(),
                        lastRemainingBalance = it.lastStatementReamingBalance.parseAmountOrZero(),
                        currentMinimumDue = it.currentRunningMinimumDue.parseAmountOrZero(),
                        rewardBalance = it.rewardBalance.parseAmountOrZero(),
                        paymentDueDate = it.paymentDueDate,
                        encryptedNumber = it.encryptedNumber,
                        creditCardEnabled = evaluation,
                        creditCardAccountEntity = it,
                        companyProductEntity = companyProduct,
                        userRoleEntity = role,
                    )
                )
            }
        }
    }

    /**
     * Loads 15 rows per page and requests the next page when the user is within 5 items of the
     * end. Each PagingSource created by the factory captures this query, and cachedIn shares the
     * loaded pages across collectors for the life of viewModelScope.
     */
    private fun createPagedTransactions(query: String): Flow<PagingData<TransactionListItem>> {
        val pagingConfig = PagingConfig(
            pageSize = 15,
            prefetchDistance = 5,
            initialLoadSize = 15,
        )

        return Pager(
            config = pagingConfig,
            initialKey = null,
            pagingSourceFactory = {
                RequestPagingSource { page, rowsPerRequest ->
                    fetchTransactions(page, rowsPerRequest, query)
                }
            },
        ).flow
            .cachedIn(viewModelScope)
    }

    private fun loadCreditCard(forceRefresh: Boolean) {
        val id = transactionId ?: return

        viewModelScope.launch {
            // Replaces any previously shown card before the new requests start.
            loadTemplates().emit(Transaction.EmptyTransaction)

            // The user is loaded in parallel with the card account.
            val userDeferred = async { getUserRepository().getCurrentUser() }
            val cardDeferred = async { creditCardRepository.getCreditCardAccount(id, forceRefresh) }
            // The card result is awaited first. On any non-success result the launch returns, and
            // the user result is never read.
            val cardResult = cardDeferred.await()
            if (cardResult !is DataResult.Success) {
                if (cardResult is DataResult.Failure) {
                    // Falls back to a generic RuntimeException when the failure carries no
                    // throwable.
                    loadTemplates().emit(Transaction.ErrorTransactionFirstInfo(cardResult.error.toThrowable() ?: RuntimeException("Failed load credit card")))
                }
                return@launch
            }

            val user = userDeferred.await()

            val userRole = user?.role
            val cardDetails = cardResult.value
            // This result becomes creditCardEnabled in the published state.
            val hasAvailableProducts = creditCardAvailabilityUseCase.hasAvailableProducts()

            publishCardState(userRole, cardDetails, hasAvailableProducts)
        }
    }

    /**
     * Maps repository rows into list items. With page 1 and no rows, an empty query yields one
     * GeneralCategory item and a non-empty query yields one UncategorizedCategory item. An empty
     * later page, such as page 3, yields null data. Load success is tracked only for a first page
     * that has rows.
     */
    suspend fun fetchTransactions(page: Int, rowsPerRequest: Int, query: String): DataResult<PagingEntity<TransactionListItem>> {
        val res = creditCardRepository.getTransactions(page, rowsPerRequest, query, "all")

        if (res is DataResult.Success) {
            val data = res.value
            val dataRes = data.results
            // An empty first page is replaced by a single item that depends on whether a search is active.
            val transForParse: PagingEntity<TransactionListItem>? = when {
                query.isEmpty() && dataRes.isEmpty() && page == 1 -> PagingEntity.fromResults(listOf(TransactionListItem.TransactionCategory.GeneralCategory))
                query.isNotEmpty() && dataRes.isEmpty() && page == 1 -> PagingEntity.fromResults(listOf(TransactionListItem.UncategorizedCategory))
                dataRes.isNotEmpty() -> {
                    if (page == 1) { analytics.onLoadSuccess() }
                    data.withResults(dataRes.map { TransactionListItem.TransactionRow.CreditCardTransactionItem(it) })
                }
                else -> null
            }

            return res.withData(transForParse)
        } else {
            val throwable = res.exceptionOrNull()

            if (throwable != null) {
                // Errors are reported to analytics only when the failed result carries an
                // exception.
                analytics.onError(BvNetworkError.fromException(throwable, "Failed load transactions"))
            }

            return res.withData(null)
        }
    }

    /**
     * Storing the query lets clearForm repeat it, and emitting it starts a new debounced search.
     */
    override fun showTitle(query: String) {
        viewModelScope.launch {
            searchQuery = query
            queryFlow.emit(query)
        }
    }

    override fun showError(transactionSlug: String) {}

    override fun clearForm() {
        // SharedFlow does not skip equal values, so re-emitting the same query still rebuilds the
        // pager and reloads the list.
        viewModelScope.launch {
            queryFlow.emit(searchQuery)
        }
        // Forces the repository to refresh the card instead of using the initial, non-forced load.
        loadCreditCard(true)
    }

    override fun loadSchedule(): MutableSharedFlow<CheckInfo> = sideEffects

    override fun loadTemplates(): MutableStateFlow<Transaction> = uiState

    override fun loadBalance(): MutableSharedFlow<PagingData<TransactionListItem>> = navigationEvents

    fun getUserRepository() = userRepository

    override fun loadDetails(): MutableStateFlow<Boolean> = loadingState

    override fun showSaved() {}

    override fun bindState(state: MenuAction) {}
}
