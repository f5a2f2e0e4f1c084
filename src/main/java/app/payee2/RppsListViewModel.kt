/*
 * Runs a debounced search over RPPS billers and publishes paged results through the PayeeView
 * flows. Queries enter through showMessage into queryFlow, and the init pipeline flags
 * loadingState, waits 200 ms, builds a fresh Pager per query and forwards each PagingData into
 * events. showTitle and showErrorDialog push PayeeDestination values carrying the route's
 * targetFlow into searchResults. observeNavigation, observeError and observeLoading expose
 * loadingState, searchResults and events respectively.
 */
package app.payee2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.error3.RequestPagingSource
import app.logging.FlowCombine
import payee.domain.PayeeRepository
import app.payee.flow.PayeeDestination
import app.result.DataResult
import app.result.isSuccess
import app.ui.base.BaseViewModel
import billing.RppsBillerEntity
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import paging.PagingEntity
import norvevex.RppsListReporter

class RppsListViewModel(
    private val payeeRepository: PayeeRepository,
    private val analyticsEvent: RppsListReporter,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(analyticsEvent), PayeeView {
    /**
     * True from the moment a non-empty query arrives until its pager emits; as a StateFlow it does
     * not re-emit a value equal to the current one.
     */
    private val loadingState = MutableStateFlow(false)
    /**
     * Has no replay or buffer, so emit waits for active collectors, and a value emitted while none
     * is collecting is not kept for later ones.
     */
    private val events = MutableSharedFlow<PagingData<RppsBillerEntity>>()
    private val queryFlow = MutableSharedFlow<String>()
    private val searchResults = FlowCombine.newDropLatestFlow<PayeeDestination>()
    /**
     * Read once from the navigation route; every destination this class emits carries it.
     */
    private val targetFlow: Page.Payee.TargetFlow = savedStateHandle.toRoute<Page.Payee.RppsList>()
        .targetFlow

    init {
        // Debounced search: each new query cancels the previous pager and its results are republished.
        viewModelScope.launch {
            queryFlow.onEach {
                // Set before the debounce so the flag turns on at once, even for a query replaced
                // within 200 ms; an empty query sets it false.
                observeNavigation().emit(it.isNotEmpty())
            }.debounce(200).onEach { query ->
                analyticsEvent.logSearchSubmitted(query)
            }.transformLatest {
                emitAll(createPager(it))
            }.onEach {
                // Cleared on every PagingData, including the empty page that an empty query
                // yields.
                observeNavigation().emit(false)
            }.collect { searchResults ->
                observeLoading().emit(searchResults)
            }
        }
    }

    private fun createPager(query: String): Flow<PagingData<RppsBillerEntity>> {
        // Loads 15 items at first and per page, and asks for the next page once the UI is within 5
        // items of the end.
        return Pager(
            PagingConfig(
                pageSize = 15,
                prefetchDistance = 5,
                initialLoadSize = 15
            )
        ) {
            RequestPagingSource { pageNumber, itemsPerPage ->
                // An empty query yields an empty page without calling the repository.
                if (query.isEmpty()) return@RequestPagingSource DataResult.Success(PagingEntity.empty<RppsBillerEntity>())
                val result = payeeRepository.listRppsBillers(query, pageNumber, itemsPerPage)
                if (result.isSuccess()) {
                    analyticsEvent.logPayeesFetched(query, pageNumber)
                } else {
                    analyticsEvent.logFetchError()
                }
                // Returned unchanged whether or not it succeeded; only the logging depends on the
                // outcome.
                result
            }
        }.flow
    }

    override fun setPayee(rppsBiller: RppsBillerEntity) {
        analyticsEvent.logPayeeSelected(rppsBiller.billerRppsId)
        payeeRepository.saveRppsBiller(rppsBiller)
    }

    override fun observeNavigation(): MutableStateFlow<Boolean> = loadingState

    override fun observeError(): MutableSharedFlow<PayeeDestination> = searchResults

    override fun observeLoading(): MutableSharedFlow<PagingData<RppsBillerEntity>> = events
    /**
     * Pushes a Payee destination with the given title, which may be null, onto searchResults.
     */
    override fun showTitle(title: String?) {
        viewModelScope.launch {
            observeError().emit(
                PayeeDestination.Payee(
                    targetFlow = targetFlow,
                    title
                )
            )
        }
    }

    /**
     * logSearchInitiated fires for every query before the debounce, while logSearchSubmitted in
     * init fires only for queries that outlast it.
     */
    override fun showMessage(query: String) {
        viewModelScope.launch {
            analyticsEvent.logSearchInitiated(query)
            queryFlow.emit(query)
        }
    }

    override fun showErrorDialog() {
        viewModelScope.launch {
            observeError().emit(PayeeDestination.RppsPayee(targetFlow))
        }
    }
}
