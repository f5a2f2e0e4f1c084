/*
 * Presents the card-digit activation step. At construction it sends an Activate action to the
 * shared navigator and, if the current page is an ActivateCardDigits page, passes that page's card
 * id and slug to the view model. onCreate starts collectors that turn the view model's text state
 * into a legacy activation message on cardInfo and map the card flag to a subtitle through the
 * state source. onStart collects the view model's events and opens the expiry-date step through
 * the router.
 */
package app.cardactivation

import app.card.incident.CardScreenAction
import app.selriren.BaseActivationMessage
import app.selriren.SelriRenStateSource
import app.selriren.SelriRenUiState
import app.navigation.CardNavigatorView
import app.ui.base.BasePresenter
import card.activate.digits.Alignment as SelriRenDigitsViewModel
import card.activate.digits.CardActivationContract
import card.activate.digits.CardActivationHandler
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class CardActivationViewModel(
    uiScope: CoroutineScope,
    viewModel: SelriRenDigitsViewModel,
    cardMainSharedViewModel: CardNavigatorView,
    private val router: CardActivationHandler,
    private val resourceProvider: SelriRenStateSource
) : BasePresenter<SelriRenDigitsViewModel>(uiScope, viewModel), CardActivationContract {

    override val subtitle: MutableStateFlow<SelriRenUiState?> = MutableStateFlow(null)

    override val cardInfo: MutableStateFlow<BaseActivationMessage?> = MutableStateFlow(null)

    private var eventsJob: Job? = null

    init {
        cardMainSharedViewModel.handleEvent(CardScreenAction.Activate)
        val shortCard = cardMainSharedViewModel.getPage()
        // If the current page is any other type, no card details are set.
        if (shortCard is Page.Card.ActivateCardDigits) {
            viewModel.updateCardDetails(
                cardId = shortCard.cardId,
                cardSlug = shortCard.cardSlug
            )
        }
    }

    override fun onInputChanged(input: String) {
        viewModel.onTextChanged(input)
    }

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        viewModel.textState
            .onEach {
                // A null text state still emits a message, with both error and input null, so the
                // UI is cleared rather than left unchanged.
                cardInfo.emit(
                    BaseActivationMessage.LegacyActivationMessage(
                        it?.error,
                        it?.input
                    )
                )
            }
            .launchIn(uiScope)

        viewModel.creditCardFlag
            .onEach {
                // The subtitle stays null until the first flag emission and is replaced on each
                // later one.
                subtitle.value = resourceProvider.stateFor(it)
            }
            .launchIn(uiScope)
    }

    /**
     * Every call replaces the previous collector in the UI scope with a new one. That collector
     * lasts as long as the scope does.
     */
    override fun onStart() {
        // Cancelling the old job keeps a single events collector, so repeated onStart calls don't
        // open the expiry-date step more than once per event.
        eventsJob?.cancel()
        eventsJob = viewModel.events
            .onEach {
                // Each event's isCreditCard value is passed on as fromReport.
                router.openActivateCardExpDate(
                    slug = it.cardSlug,
                    cardId = it.cardId,
                    digits = it.last4Digits,
                    fromReport = it.isCreditCard
                )
            }
            .launchIn(uiScope)
    }

    override fun onCloseClicked() {
        viewModel.submit()
    }
}
