/*
 * Turns the loading controller's events into one HomeState flow that the settings view reads
 * through getState. Construction registers the push device when the feature flag allows it, waits
 * for the controller to go idle, and starts collecting its loading events. Data events replace the
 * state with mapped cards, and error events attach the error to the cards already shown. The
 * view's refresh, dismissal and click callbacks edit the same flow or forward to analytics and
 * repositories.
 */
package app.accounts.state

import androidx.lifecycle.viewModelScope
import analytics.events2.HomeTracker
import app.analytics3.TransactionEvents
import app.contract2.SettingsView
import app.dashboard.AccountType
import app.dashboard.HomeState as DashboardHomeState
import app.home.HomeEvent
import app.home.LoadingController
import app.home.mapping.HomeItemMapper
import mfapush.MfaPushRepository
import app.products.QuickAction
import domain.PromotionRepository
import app.result.toThrowable
import app.timing.StateRepository
import app.ui.base.BaseViewModel
import com.belrano.data.network.errors.BvNetworkError
import featureflags.MfaPushFeatureFlag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val homeInteractor: LoadingController,
    private val logoutInteractor: StateRepository,
    private val mfaPushRepository: MfaPushRepository,
    private val analytics: HomeTracker,
    private val promotionRepository: PromotionRepository,
    private val mfaPushUseCase: MfaPushFeatureFlag,
    private val transactionDetailsAnalyticsEvents: TransactionEvents,
    private val homeItemsMapper: HomeItemMapper,
) : BaseViewModel(analytics), SettingsView {

    /**
     * It starts empty with FirstLoading, so the first data event is tracked as a first load.
     */
    private val state = MutableStateFlow(HomeState.initial())

    init {
        viewModelScope.launch {
            if (mfaPushUseCase.isMfaPushEnabled()) {
                mfaPushRepository.registerPushDevice()
            }
        }
        viewModelScope.launch {
            homeInteractor.awaitIdle()
        }
        observeHomeEvents()
    }

    private fun observeHomeEvents() {
        homeInteractor.loadingState.onEach { event ->
            when (event) {
                // Falls back to the initial state only while nothing is loading
                HomeEvent.IdleEvent -> if (state.value.loadingType == null) state.emit(HomeState.initial())

                HomeEvent.FailureEvent -> Unit

                is HomeEvent.DataEvent -> {
                    // Reports whether this data answered the first load; it is read before the
                    // state below is replaced.
                    analytics.trackLoadHomeData(state.value.loadingType == LoadingType.FirstLoading)
                    // The cast throws if the controller delivers any other type. General data
                    // becomes a Loaded card list, while employee data is mapped as a whole.
                    val component = when (val data = event.data as DashboardHomeState) {
                        is DashboardHomeState.GeneralState -> CardsLoadState.Loaded(homeItemsMapper.mapHomeItems(data))
                        is DashboardHomeState.EmployeeState -> homeItemsMapper.mapHomeEntity(data)
                    }
                    // The default arguments clear both loadingType and error, so a successful load
                    // ends any loading indicator and drops an earlier error.
                    state.emit(HomeState(homeComponent = component))
                }

                is HomeEvent.ErrorEvent -> event.error.toThrowable()?.let { error ->
                    analytics.trackError(BvNetworkError.fromException(error, "Failed load home data"))
                    // Keeps the cards already shown, and loadingType falls back to null. Errors
                    // that convert to null are dropped without being tracked.
                    state.emit(HomeState(state.value.homeComponent, error = error))
                }
            }
        }.launchIn(viewModelScope)
    }


    /**
     * Returns the mutable flow itself, so callers can write to it as well as observe it.
     */
    override fun getState(): MutableStateFlow<HomeState> = state

    override fun onAction(action: QuickAction) {
        analytics.trackMoneyAction(action)
    }

    override fun onLogoutClicked() {
        viewModelScope.launch {
            logoutInteractor.update(false)
        }
    }

    override fun onExploreItemClicked(exploreItemState: AccountType) {
        analytics.trackExploreItem(exploreItemState)
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        viewModelScope.launch {
            if (isRefreshing) {
                // Starting a refresh wipes the cards and re-enters FirstLoading, so the next data
                // event is tracked as a first load.
                state.emit(HomeState(homeComponent = CardsLoadState.Empty, loadingType = LoadingType.FirstLoading))
            } else {
                // With false, the cards and error stay as they are, and only the loading kind
                // becomes RefreshLoading.
                state.update { it.copy(loadingType = LoadingType.RefreshLoading) }
            }
        }
        homeInteractor.setLoading(isRefreshing)
        analytics.trackRefresh()
    }

    override fun setLoading(isLoading: Boolean) {
        analytics.trackOfferButton(isLoading)
    }

    override fun refresh() {
        viewModelScope.launch {
            state.emit(state.value.copy(error = null))
        }

        // When nothing is loaded and an error is present, the second clear is skipped.
        if (state.value.homeComponent == CardsLoadState.Empty && state.value.error != null)
            return

        viewModelScope.launch {
            state.update { it.copy(error = null) }
        }
    }

    /**
     * Drops the card slugs matching the promotion from a Loaded list before the dismissal is
     * stored. Other kinds of component are left untouched.
     */
    override fun onPromotionDismissed(promotionSlug: String) {
        (state.value.homeComponent as? CardsLoadState.Loaded)?.cards?.let { oldItems ->
            state.update { oldState ->
                oldState.copy(homeComponent = CardsLoadState.Loaded(oldItems.filterNot {
                    (it as? AccountSummaryState.CardSlugState)?.slug == promotionSlug
                }))
            }
        }
        setLoading(false)
        launchInViewModelScope {
            promotionRepository.dismissPromotion(promotionSlug)
        }
    }


    override fun onScreenShown() {
        analytics.trackLineOfCreditView()
    }

    override fun onScreenHidden() {
        analytics.trackLineOfCreditDashboard()
    }
}
