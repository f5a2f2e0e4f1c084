/*
 * Exposes a paged list of bills as a state flow. A Pager pulls pages from the repository through a
 * paging source, the paged stream is cached in the view model scope, and each emission is copied
 * into currentState, which getCurrentState hands to observers. Until the first page arrives, the
 * state is an empty list marked as refreshing.
 */
package app.bills

import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.error3.PagedRequestPagingSource
import app.ui.base.BaseViewModel
import app.bills2.BillEntity as Bill
import app.repository.BillsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class BillsViewModel(
    private val billsRepository: BillsRepository,
) : BaseViewModel(), FeatureStateHolder {

    private val currentState: MutableStateFlow<PagingData<Bill>> =
        MutableStateFlow<PagingData<Bill>>(PagingData.empty())

    /**
     * This block sits below currentState on purpose: initializers and init blocks run in textual
     * order, so the collection would otherwise emit into an unset field. Collection lasts as long
     * as viewModelScope.
     */
    init {
        createBillsPagingFlow()
            .onStart { currentState.emit(createInitialState()) }
            .onEach { currentState.emit(it) }
            .launchIn(viewModelScope)
    }

    private fun createBillsPagingFlow() = getBillsPager().flow.cachedIn(viewModelScope)

    // Initial state: refreshing, with nothing loaded before or after
    private fun createInitialState() = PagingData.empty<Bill>(
        LoadStates(
            refresh = LoadState.Loading,
            prepend = LoadState.NotLoading(false),
            append = LoadState.NotLoading(false)
        )
    )

    /**
     * The factory builds a fresh paging source on each call, so an invalidated source is replaced.
     * Each source fetches through getBillPage with the page and per-page values it supplies.
     */
    private fun getBillsPager(): Pager<Int, Bill> = Pager(
        config = pollConfig,
        pagingSourceFactory = {
            PagedRequestPagingSource { page, perPage ->
                billsRepository.getBillPage(page, perPage)
            }
        },
    )
    override fun getCurrentState(): MutableStateFlow<PagingData<Bill>> = currentState

    companion object {
        /**
         * Pages hold 15 items, and the next page loads once access comes within 5 items of the
         * loaded end.
         */
        private val pollConfig = PagingConfig(
            pageSize = 15,
            initialLoadSize = 15,
            prefetchDistance = 5,
        )
    }
}
