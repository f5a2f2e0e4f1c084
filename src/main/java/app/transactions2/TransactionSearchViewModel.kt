/*
 * Runs a debounced, paged transaction search. Each query pushed into queryFlow waits 200 ms, then
 * gets its own Pager, whose pages come from loadTransactions. loadTransactions calls the
 * subclass's fetchTransactions and mapToItems. A newer query cancels the previous query's paging,
 * and every PagingData is re-emitted into the replaying flow returned by loadBalance. init pushes
 * the starting empty query, and showTitle pushes later ones.
 */
package app.transactions2

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.accounts.ui.MenuAction
import app.accounts.ui.Transaction
import app.accounts.ui.TransactionListItem
import app.error3.RequestPagingSource
import app.payments.navigation.PaymentEditView
import app.result.DataResult
import app.result.exceptionOrNull
import app.transactions.tracking.AnalyticsTracker
import app.ui.base.BaseViewModel
import analytics.events2.ScreenTracker
import check.CheckInfo
import com.belrano.data.network.errors.BvNetworkError
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.coroutineScope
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

/**
 * Subclasses supply fetching, item mapping and the empty placeholder. The analytics tracker is
 * passed to the base class only if it is also a ScreenTracker; otherwise the base class receives
 * null.
 */
@FlowPreview
@ExperimentalCoroutinesApi
abstract class TransactionSearchViewModel(private val analytics: AnalyticsTracker) :
    BaseViewModel(analytics as? ScreenTracker), PaymentEditView {

    /**
     * A replay of one gives a late collector of loadBalance the latest PagingData straight away.
     */
    private val events = MutableSharedFlow<PagingData<TransactionListItem>>(replay = 1)
    private val loading = MutableStateFlow(false)
    private val state = MutableStateFlow<Transaction>(Transaction.UnknownTransaction)
    private val suggestions = MutableSharedFlow<CheckInfo>()

    /**
     * With a replay of one, the empty query emitted in init still reaches the pipeline even if it
     * is emitted before launchIn subscribes.
     */
    protected val queryFlow = MutableSharedFlow<String>(replay = 1)
    protected var currentQuery = ""

    init {
        viewModelScope.launch {
            queryFlow.emit(currentQuery)
        }

        queryFlow
            .debounce(200L)
            .transformLatest {
                analytics.onSearchStart()
                // coroutineScope gives cachedIn a scope that is cancelled together with the
                // superseded query.
                coroutineScope {
                    emitAll(createPagingFlow(it).cachedIn(this))
                }
            }
            .onEach { page ->
                loadBalance().emit(page)
            }
            .launchIn(viewModelScope)
    }

    private fun createPagingFlow(query: String): Flow<PagingData<TransactionListItem>> {
        return Pager(
            config = PagingConfig(
                pageSize = 15,
                prefetchDistance = 5,
                initialLoadSize = 15,
            ),
            pagingSourceFactory = {
                RequestPagingSource { pageNumber, pageSize ->
                    loadTransactions(pageNumber, pageSize, query)
                }
            }
        ).flow
    }

    /**
     * The emit call suspends, so it runs in a coroutine, and currentQuery is set before the query
     * is sent.
     */
    override fun showTitle(query: String) {
        viewModelScope.launch {
            currentQuery = query
            queryFlow.emit(query)
        }
    }

    override fun showError(transactionSlug: String) {
    }

    override fun loadSchedule(): MutableSharedFlow<CheckInfo> = suggestions

    override fun loadTemplates(): MutableStateFlow<Transaction> = state

    override fun loadBalance(): MutableSharedFlow<PagingData<TransactionListItem>> = events

    override fun loadDetails(): MutableStateFlow<Boolean> = loading

    override fun bindState(action: MenuAction) {
        /* no-op */
    }

    /**
     * Only an empty first page gets a placeholder. For example, page 1 with no results gives
     * emptyState() for the query "" and UncategorizedCategory for the query "abc". An empty page 2
     * yields null data.
     */
    suspend fun loadTransactions(pageNumber: Int, pageSize: Int, query: String): DataResult<PagingEntity<TransactionListItem>> {
        val loaded = fetchTransactions(pageNumber, pageSize, query)
        val page: PagingEntity<TransactionListItem>? = if (loaded is DataResult.Success) {
            val loadedPage = loaded.data
            val loadedItems = loadedPage.results
            // An empty first page is replaced by a single placeholder item
            when {
                query.isEmpty() && loadedItems.isEmpty() && pageNumber == 1 -> PagingEntity.fromResults(listOf(emptyState()))
                query.isNotEmpty() && loadedItems.isEmpty() && pageNumber == 1 -> PagingEntity.fromResults(listOf(TransactionListItem.UncategorizedCategory))
                loadedItems.isNotEmpty() -> {
                    // Success is reported only once per query, on its first page.
                    if (pageNumber == 1) analytics.onLoadSuccess()
                    val transformedItems = mapToItems(loadedItems)
                    loadedPage.withResults(transformedItems)
                }
                else -> {
                    null
                }
            }
        } else {
            // On failure, any exception is reported as a network error and no page is built.
            val failure = loaded.exceptionOrNull()
            if (failure != null) {
                analytics.onError(BvNetworkError.fromException(failure, "Failed load transactions"))
            }
            null
        }

        // The fetched result is returned with its data replaced by the page chosen above.
        return loaded.withData(page)
    }

    abstract fun recordQuery(query: String)

    abstract suspend fun fetchTransactions(
        pageNumber: Int,
        pageSize: Int,
        query: String
    ): DataResult<PagingEntity<Any>>

    abstract fun emptyState(): TransactionListItem

    abstract fun mapToItems(loadedItems: List<Any>): List<TransactionListItem>
}
