/*
 * Reads the navigation arguments from the saved state into a debit card route, fills the initial
 * state with the current user, and maps the route's start destination name to the first card page.
 * The navigator callbacks change state in two ways: app-bar and page events overwrite appBarState
 * in the StateFlow, while dismiss and refresh emit one-off ScreenAction effects. goBack does not
 * navigate; it only reports an analytics event.
 */
package app.cardmain

import analytics.events2.CompleteProfileReporter
import androidx.lifecycle.SavedStateHandle
import app.account4.AccountService
import app.card.incident.CardScreenAction
import app.logging.FlowCombine.newDropLatestFlow
import app.navigation.CardNavigatorView
import app.navigation.CardPage
import app.ui.base.BaseViewModel
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import androidx.navigation.toRoute

class CardMainViewModel(
    private val completeProfileAnalytics: CompleteProfileReporter,
    savedStateHandle: SavedStateHandle,
    userRepository: AccountService
) : BaseViewModel(), CardNavigatorView {
    /**
     * toRoute decodes the arguments stored in the handle, and the three fields below are read from
     * it.
     */
    private val debitPage = savedStateHandle.toRoute<Page.Card.Main.Debit>()
    private val startDestination = debitPage.startDestination
    private val cardSlug = debitPage.cardSlug
    private val cardId = debitPage.cardId
    override val state = MutableStateFlow(
        CardMainState(user = userRepository.getCurrentUser())
    )

    val effects = newDropLatestFlow<ScreenAction>()
    /**
     * Each action is emitted from a launched coroutine, so the navigator callbacks can send
     * effects without suspending.
     */
    private fun sendAction(action: ScreenAction) {
        launchInViewModelScope {
            effects.emit(action)
        }
    }

    // Unknown start destinations fall back to the card list.
    private val initialPage = CardPage.entries.firstOrNull { it.name == startDestination }.let {
        // Property initializers run in declaration order, so startDestination, cardSlug and cardId
        // must stay declared above this block. For example, "CardDetails" yields
        // Page.Card.CardDetails(cardSlug).
        when (it) {
            CardPage.ActivateCard -> Page.Card.ActivateCardDigits(cardSlug, cardId)
            CardPage.CardDetails -> Page.Card.CardDetails(cardSlug)
            CardPage.CardsList -> Page.Card.CardList
            null -> Page.Card.CardList
        }
    }

    override fun getPage(): Page = initialPage

    /**
     * Both this callback and handleEvent write the same appBarState slot, so whichever runs last
     * replaces the other.
     */
    override fun navigateTo(appBarUiState: AppBarUiState) = state.update {
        it.copy(appBarState = NavigationState.UiState(appBarUiState = appBarUiState))
    }

    override fun handleEvent(cardPage: CardScreenAction) = state.update {
        it.copy(appBarState = NavigationState.Page(page = cardPage))
    }

    override fun dismiss() = sendAction(ScreenAction.Back)

    override fun refresh() = sendAction(ScreenAction.Add)

    override fun goBack() {
        completeProfileAnalytics.reportCompleteProfileOptionsView()
    }
}
