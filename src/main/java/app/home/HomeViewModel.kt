/*
 * Drives the home screen's load state through one shared MutableStateFlow of HomeEvent values.
 * setLoading starts a background load that emits IdleEvent and then an ErrorEvent or a DataEvent.
 * awaitLoading resets the state, starts that load and suspends until a result arrives. awaitIdle
 * instead copies a cached home flow into the same state for as long as it is collected. In both
 * paths the user's role picks the employee or the non-employee source.
 */
package app.home

import app.account4.AccountService
import app.cards2.CardOverviewLoader
import app.cards2.HomeStateProvider
import app.home2.HomeDataLoader
import app.home2.HomeDataLoader2
import app.models.UserRole
import app.result.DataError
import app.result.DataResult
import app.result.exceptionOrNull
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class HomeViewModel(
    private val userRepository: AccountService,
    private val homeCacheObserver: HomeStateProvider,
    private val homeEmployeeCacheObserver: CardOverviewLoader,
    private val getHomeUseCase: HomeDataLoader2,
    private val getHomeEmployeeUseCase: HomeDataLoader,
    private val dispatcher: CoroutineDispatcher,
) : LoadingController {

    /**
     * Shared by all three methods; it holds FailureEvent until a load or a cache emission replaces
     * it.
     */
    override val loadingState: MutableStateFlow<HomeEvent> =
        MutableStateFlow(HomeEvent.FailureEvent)

    override fun setLoading(fromCompanySelect: Boolean) {
        // Runs in a new scope on the given dispatcher, so the call returns at once and results
        // arrive only through loadingState.
        CoroutineScope(dispatcher).launch {
            loadingState.emit(HomeEvent.IdleEvent)
            val user = userRepository.getMe(
                cached = true,
                impressionsCache = fromCompanySelect
            )
            // The user fetch must succeed before any home data is requested; on failure, its
            // message and fromCompanySelect travel inside a HomeMeFailure.
            if (user is DataResult.Failure) {
                loadingState.emit(
                    HomeEvent.ErrorEvent(
                        DataError.GeneralError(
                            HomeFailure.HomeMeFailure(
                                message = user.exceptionOrNull()?.message,
                                fromCompanySelect = fromCompanySelect
                            )
                        )
                    )
                )
                return@launch
            }
            val currentCompany = userRepository.getCurrentUser()?.role
            // A null user or null role counts as non-employee and takes the getHome path.
            val result = if (currentCompany != UserRole.Employee) {
                getHomeUseCase.getHome()
            } else {
                getHomeEmployeeUseCase.fetchHomeData()
            }
            // A result that is neither Failure nor Success emits nothing, so IdleEvent stays the
            // last state.
            if (result is DataResult.Failure) {
                loadingState.emit(HomeEvent.ErrorEvent(error = result.error))
            } else if (result is DataResult.Success) {
                loadingState.emit(
                    HomeEvent.DataEvent(
                        data = result.value
                    )
                )
            }
        }
    }

    override suspend fun awaitLoading(homeEvent: Boolean): HomeEvent {
        // Clear any earlier result so only the load started here can be returned.
        loadingState.emit(HomeEvent.IdleEvent)
        setLoading(homeEvent)
        // StateFlow hands over the current IdleEvent first, and the filter drops it; the first
        // ErrorEvent or DataEvent ends the wait, including a DataEvent that awaitIdle writes in
        // the meantime.
        return FilteredFlow(loadingState).first()
    }

    override suspend fun awaitIdle() {
        val currentCompany = userRepository.getCurrentUser()?.role
        val flow = if (currentCompany == UserRole.Employee) {
            homeEmployeeCacheObserver.observeCardState()
        } else {
            homeCacheObserver.buildHomeState()
        }

        // Suspends for as long as the source flow runs; equal consecutive values produce only one
        // DataEvent.
        flow.distinctUntilChanged().collect {
            loadingState.emit(
                HomeEvent.DataEvent(
                    data = it
                )
            )
        }
    }

    /**
     * A flow decorator that passes on only events that are neither loading nor error events.
     */
    private class FilteredFlow(
        private val delegate: Flow<HomeEvent>,
    ) : Flow<HomeEvent> {
        override suspend fun collect(collector: FlowCollector<HomeEvent>) {
            delegate.collect(FilteringCollector(collector))
        }

        /**
         * Collector that forwards an event only when it is neither a loading nor an error event.
         */
        private class FilteringCollector(
            private val delegate: FlowCollector<HomeEvent>,
        ) : FlowCollector<HomeEvent> {
            override suspend fun emit(value: HomeEvent) {
                // isError matches only FailureEvent, so ErrorEvent passes through along with
                // DataEvent.
                if (!value.isLoading && !value.isError) {
                    delegate.emit(value)
                }
            }
        }
    }
}
