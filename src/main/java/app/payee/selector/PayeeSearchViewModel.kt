/*
 * Searches payees page by page as the user types and exposes the results as a state flow of paging
 * data. Each query passes through a shared flow and a 200 ms debounce. It then replaces the
 * previous Pager, so only the latest query's pages reach the state. The init block wires this
 * pipeline and sends an empty query, so a list loads before any input.
 */
package app.payee.selector

import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.error3.SearchPagingSource
import app.ui.base.BaseViewModel
import app.payees.PayeesUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class PayeeSearchViewModel(
    private val getSendPaymentPayeesUseCase: PayeesUseCase,
) : BaseViewModel(), PayeeSearchContract {

    companion object {
        /**
         * Pages hold 15 items, the first load fetches one page, and the next page is requested
         * once the list comes within 5 items of the loaded end.
         */
        private val PAGING_CONFIG = PagingConfig(
            pageSize = 15,
            prefetchDistance = 5,
            initialLoadSize = 15,
        )
    }

    private val state = MutableStateFlow(PagingData.empty<PayeeSelectorItem>())
    /**
     * This flow has no replay, so a query emitted while nothing collects it is dropped.
     */
    private val queryFlow = MutableSharedFlow<String>()

    override fun getSearchResults(): MutableStateFlow<PagingData<PayeeSelectorItem>> = state

    override fun onQueryChanged(query: String) {
        launchInViewModelScope {
            queryFlow.emit(query)
        }
    }

    init {
        // The loading placeholder is emitted once at collection start. After that, each debounced
        // query cancels the collection of the previous Pager.
        queryFlow
            .debounce(200L)
            .onStart { state.emit(getInitialState()) }
            .transformLatest { query -> emitAll(payeesFor(query)) }
            .onEach { state.emit(it) }
            .launchIn(viewModelScope)

        // This empty query also waits out the debounce before the first page is requested.
        onQueryChanged("")
    }

    /**
     * The factory captures the query, so any source the Pager recreates searches the same text.
     */
    private fun payeesFor(query: String): Flow<PagingData<PayeeSelectorItem>> = Pager(
        PAGING_CONFIG,
        pagingSourceFactory = {
            SearchPagingSource(query) { offset, limit -> getSendPaymentPayeesUseCase.loadPayees(query, offset, limit) }
        }
    ).flow
        .map { pagingData -> pagingData.map { it.toPayeeSelectorItem() } }
        .cachedIn(viewModelScope)

    // Empty list that reports a refresh in progress until the first page arrives.
    private fun getInitialState(): PagingData<PayeeSelectorItem> = PagingData.empty(
        LoadStates(
            refresh = LoadState.Loading,
            append = LoadState.NotLoading(endOfPaginationReached = false),
            prepend = LoadState.NotLoading(endOfPaginationReached = false),
        )
    )
}
