/*
 * Drives a transaction screen for one account. It shows a paged, searchable transaction list and a
 * header built from that account's data. Each query goes into searchQueryFlow, is debounced, and
 * turns into a fresh Pager whose cached PagingData is republished through loadBalance. While pages
 * load, fetchTransactions records each item in transactionsBySlug, and showError later reads that
 * map to emit check info on loadSchedule. The header runs separately through
 * loadTransactionDetails into loadTemplates, and a feature-flag lookup fills loadDetails.
 */
package app.transaction.general

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.accounts.ui.MenuAction
import app.accounts.ui.Transaction
import app.accounts.ui.Transaction.EmptyTransaction
import app.accounts.ui.Transaction.GeneralTransaction
import app.accounts.ui.Transaction.UnknownTransaction
import app.accounts.ui.TransactionListItem
import app.accounts.ui.TransactionListItem.TransactionRow.GeneralTransactionItem as GeneralTransactionRow
import app.accounts.ui.TransactionListItem.UncategorizedCategory
import app.analytics3.TransactionEvents
import app.deposit2.DepositAccountService
import app.error3.RequestPagingSource
import app.flags3.FeatureFlag
import app.payments.navigation.PaymentEditView
import app.result.DataResult
import app.result.exceptionOrNull
import app.transactions.tracking.AnalyticsTracker
import app.ui.base.BaseViewModel
import com.belrano.app.ui.navigation.Page
import com.belrano.data.network.errors.BvNetworkError
import app.featureflags.FeatureFlagStore as FeatureFlagsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import paging.PagingEntity
import payments2.PaymentsRepository
import app.products.ProductsInteractor
import check.CheckInfo
import analytics.events2.ScreenTracker
import transactions.TransactionItem

/**
 * The tracker is passed to the base class only if it is also a ScreenTracker; otherwise the base
 * receives null.
 */
internal class TransactionDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    private val paymentsRepository: PaymentsRepository,
    private val depositAccountRepository: DepositAccountService,
    private val analytics: AnalyticsTracker,
    private val productsInteractor: ProductsInteractor,
    private val featureFlagsRepository: FeatureFlagsRepository,
    private val transactionDetailsAnalyticsEvents: TransactionEvents,
) : BaseViewModel(analytics as? ScreenTracker), PaymentEditView {

    /**
     * With replay of 1, a collector that subscribes late still gets the latest paging snapshot.
     */
    val loadBalance = MutableSharedFlow<PagingData<TransactionListItem>>(replay = 1)
    /**
     * Stays false until the flag lookup in init finishes.
     */
    val loadDetails = MutableStateFlow<Boolean>(false)
    /**
     * Goes to EmptyTransaction while the account list is requested, then to GeneralTransaction or
     * UnknownTransaction.
     */
    val loadTemplates = MutableStateFlow<Transaction>(UnknownTransaction)

    /**
     * Has no replay, so check info emitted while nothing collects is dropped.
     */
    val loadSchedule = MutableSharedFlow<CheckInfo>()

    override fun loadBalance() = loadBalance
    override fun loadDetails() = loadDetails
    override fun loadTemplates() = loadTemplates
    override fun loadSchedule() = loadSchedule

    /**
     * Replay of 1 keeps the last query available to the debounced pipeline started in init.
     */
    private val searchQueryFlow = MutableSharedFlow<String>(replay = 1)
    /**
     * Holds the last query so clearForm can resend it.
     */
    private var searchQuery = ""
    /**
     * Filled during paging and never cleared, so a later page with the same slug overwrites the
     * earlier entry.
     */
    private val transactionsBySlug = mutableMapOf<String, TransactionItem>()
    private var transactionId: String? = null

    init {
        viewModelScope.launch {
            val isFeatureFlagEnabled =
                featureFlagsRepository.isEnabled(FeatureFlag.TransactionDetails)
            loadDetails.value = isFeatureFlagEnabled
        }
        viewModelScope.launch {
            // Emitting the initial empty query triggers the first list load.
            searchQueryFlow.emit(searchQuery)
        }
        // Each debounced query restarts paging with a fresh source
        searchQueryFlow
            .debounce(200L)
            .transformLatest { query ->
                analytics.onSearchStart()
                // transformLatest cancels the previous query's pager as soon as a newer query gets
                // past the debounce.
                emitAll(createPagingData(query))
            }
            .cachedIn(viewModelScope)
            .onEach { loadBalance.emit(it) }
            .launchIn(viewModelScope)

        // The route id is used both as the orgSlug for transactions and as the slug matched in the
        // account list. The first fetch waits out the 200 ms debounce, and this value is assigned
        // at the end of init.
        transactionId =
            savedStateHandle.toRoute<Page.Transactions.GeneralTransaction>().id
        loadTransactionDetails()
    }

    override fun showTitle(query: String) {
        viewModelScope.launch {
            searchQuery = query
            // Quick successive calls collapse into one search, because only a query that stays
            // unchanged for 200 ms reaches the pager.
            searchQueryFlow.emit(query)
        }
    }

    override fun showError(transactionSlug: String) {
        viewModelScope.launch {
            val transactionItem =
                transactionsBySlug[transactionSlug] ?: return@launch
            // Items without transactionInfo produce no analytics event and no emission.
            val info = transactionItem.transactionInfo ?: return@launch
            analytics.onViewCheckPage(info.checkNumber.orEmpty())
            loadSchedule.emit(info)
        }
    }

    override fun showSaved() {
        transactionDetailsAnalyticsEvents.trackDetailsClick()
    }
    override fun bindState(action: MenuAction) {
        analytics.onActionClick(action)
    }

    override fun clearForm() {
        viewModelScope.launch {
            // A SharedFlow passes repeated values, so resending the same query restarts paging
            // after the debounce.
            searchQueryFlow.emit(searchQuery)
        }
        // Passing true makes the account request a refresh, unlike the load from init.
        loadTransactionDetails(true)
    }

    private fun createPagingData(query: String): Flow<PagingData<TransactionListItem>> {
        // Loads 15 items per page and requests the next page when the user scrolls within 5 items
        // of the end.
        return Pager(
            config = PagingConfig(pageSize = 15, initialLoadSize = 15, prefetchDistance = 5),
        ) {
            RequestPagingSource { pageId, pageSize ->
                fetchTransactions(pageId, pageSize, query)
            }
        }.flow
    }

    suspend fun fetchTransactions(
        pageId: Int,
        params: Int,
        query: String,
    ): DataResult<PagingEntity<TransactionListItem>> {
        val result = paymentsRepository.getTransactions(
            orgSlug = transactionId ?: "",
            page = pageId,
            perPage = params,
            transactionStatus = query,
            isForceRefresh = true,
        )
        var state: PagingEntity<TransactionListItem>? = null
        when (result) {
            is DataResult.Success -> with(result.value) {
                // An empty first page with no query yields a single GeneralCategory item. An empty
                // first page with a query yields a single UncategorizedCategory item. An empty
                // later page matches no case, so state stays null.
                when {
                    query.isEmpty() && results.isEmpty() && pageId == 1 -> {
                        state = PagingEntity.fromResults(
                            listOf(TransactionListItem.TransactionCategory.GeneralCategory)
                        )
                    }

                    query.isNotEmpty() && results.isEmpty() && pageId == 1 -> {
                        state = PagingEntity.fromResults(
                            listOf(UncategorizedCategory)
                        )
                    }

                    results.isNotEmpty() -> {
                        if (pageId == 1) {
                            // Success is reported once per query, on page 1 only.
                            analytics.onLoadSuccess()
                        }
                        // Remember each item by slug for later selection
                        state = PagingEntity(
                            count = count,
                            next = next,
                            previous = previous,
                            results = results
                                .map {
                                    transactionsBySlug[it.transactionSlug.orEmpty()] = it
                                    GeneralTransactionRow(it)
                                }
                        )
                    }
                }
            }

            else -> {
                // Failures are reported to analytics, and state stays null.
                result.exceptionOrNull()?.let {
                    analytics.onError(
                        BvNetworkError.fromException(
                            it,
                            "Failed load transactions"
                        )
                    )
                }
            }
        }

        return result.withData(state)
    }

    private fun loadTransactionDetails(clearForm: Boolean = false) {
        viewModelScope.launch {
            loadTemplates.value = EmptyTransaction
            val result = depositAccountRepository.getMultipleAccounts(refresh = clearForm)
            if (result is DataResult.Success) {
                val companyProduct = productsInteractor.getCompanyProduct()
                var transaction: Transaction = UnknownTransaction
                val account = with(result.value) {
                    // If no account's slug matches transactionId, the header stays
                    // UnknownTransaction.
                    results.find { it.slug == (transactionId ?: "") }
                }
                if (account != null) {
                    transaction = GeneralTransaction(
                        slug = account.slug.orEmpty(),
                        accountName = account.title,
                        balance = account.balance ?: 0.0,
                        companyProductEntity = companyProduct,
                    )
                }
                loadTemplates.value = transaction
            } else if (result is DataResult.Failure) {
                loadTemplates.value = UnknownTransaction
            }
        }
    }
}
