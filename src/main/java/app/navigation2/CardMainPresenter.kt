/*
 * Keeps the card screens' app bar state in sync with the view model. On construction it starts
 * collecting the view model's state in the UI scope. Each emission's app bar state becomes the UI
 * state exposed by currentState: the factory builds it for a page, or it is passed through as
 * given. Dismissing notifies the view model first, then the router.
 */
package app.navigation2

import app.cardmain.NavigationState
import app.card.incident.CardScreenAction
import app.navigation.CardNavigator
import app.navigation.CardNavigatorCallback
import app.navigation.CardNavigatorFactory
import app.navigation.CardNavigatorView
import app.ui.base.BasePresenter
import com.belrano.app.ui.navigation.AppBarUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class CardMainPresenter(
    uiScope: CoroutineScope,
    viewModel: CardNavigatorView,
    private val router: CardNavigatorCallback,
    private val resourceProvider: CardNavigatorFactory,
) :
    BasePresenter<CardNavigatorView>(uiScope, viewModel), CardNavigator {
    /**
     * Starts as null, which the page renders with no top bar.
     */
    private val navigation: MutableStateFlow<AppBarUiState?> = MutableStateFlow(null)
    override fun currentState(): MutableStateFlow<AppBarUiState?> {
        return navigation
    }

    override fun dismiss() {
        viewModel.dismiss()
        router.dismiss()
    }

    private fun createNavigation(page: CardScreenAction): AppBarUiState {
        // Uses the user from the view model's state at the moment of each update, and passes
        // refresh to the factory as a callback.
        return resourceProvider.create(page,
            viewModel.state.value.user,
            viewModel::refresh)
    }

    private fun observeState() {
        viewModel.state.onEach { state -> state.appBarState.dispatchAction() }
            .launchIn(uiScope)
    }

    // Maps the view model's app bar state to the UI state shown in the app bar
    private fun NavigationState?.dispatchAction() {
        navigation.update { value ->
            when (this) {
                is NavigationState.Page -> createNavigation(page = this.page)
                is NavigationState.UiState -> appBarUiState
                // A null app bar state clears the app bar.
                null -> null
            }
        }
    }

    init {
        observeState()
    }
}
