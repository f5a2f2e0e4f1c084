/*
 * Connects the activation view model to the card activation screen by turning its flows into
 * button, dialog, message and title state, and by mapping dialog types to router actions. In
 * onCreate the presenter sets the title and starts relaying card account updates into resultFlow.
 * In onStart it maps each loading state to a dialog and a button state, and it forwards view model
 * events to the router. In onStop it cancels the activation. Everything is collected in uiScope,
 * and homeEnabled decides whether dialog actions go back or open card details.
 */
package app.cardmain3

import app.card.incident.ActivatedDialogState
import app.card.incident.CardScreenAction
import app.selriren.BaseActivationMessage
import app.selriren.SelriRenStateSource
import app.selriren.SelriRenProcessState
import app.selriren.SelriRenUiState
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.resetDialogState
import app.dialog.states.ContactUsDialogState2
import app.navigation.CardNavigatorView
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import selriren.ActivateCardContract
import selriren.CardMainContract
import selriren.CardMainRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CardMainPresenter(
    uiScope: CoroutineScope,
    viewModel: ActivateCardContract,
    cardMainSharedViewModel: CardNavigatorView,
    private val router: CardMainRouter,
    private val resourceProvider: SelriRenStateSource,
    private val homeEnabled: Boolean
) : BasePresenter<ActivateCardContract>(uiScope, viewModel), CardMainContract {
    override val eventFlow = MutableStateFlow<ButtonState>(ButtonState.IdleState)
    override val uiStateFlow = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())
    override val resultFlow = MutableStateFlow<BaseActivationMessage?>(null)
    override val titleFlow = MutableStateFlow<SelriRenUiState?>(null)
    private var eventsJob: Job? = null

    init {
        // Runs once per construction, before any lifecycle callback, and tells the shared
        // navigator that the screen is in its activation step.
        cardMainSharedViewModel.handleEvent(CardScreenAction.Activate)
    }

    /**
     * Returns the primary button handler. A config that is neither dialog type gets null, which
     * means no action is bound.
     */
    override fun resolveAction(type: DialogConfig): (() -> Unit)? {
        return when (type) {
            is ActivatedDialogState -> createCloseAction()
            is ContactUsDialogState2 -> if (homeEnabled) router::goBack else router::openCardDetails
            else -> null
        }
    }

    override fun resolveSecondaryAction(type: DialogConfig): (() -> Unit)? {
        return when (type) {
            is ActivatedDialogState -> if (homeEnabled) router::goBack else router::openCardDetails
            else -> null
        }
    }

    /**
     * Both cases submit. For example, with homeEnabled false only onSubmit runs, and with it true
     * goBack runs first and then onSubmit.
     */
    private fun createCloseAction(): () -> Unit = {
        if (homeEnabled) {
            router.goBack()
        }
        viewModel.onSubmit() // close this screen
    }

    /**
     * Every state except Loading puts the button back to idle. Loading and Empty clear the dialog,
     * while Error and Data replace it.
     */
    private suspend fun handleIntent(state: AsyncState<SelriRenProcessState>) {
        when (state) {
            is AsyncState.Loading -> {
                uiStateFlow.resetDialogState()
                eventFlow.emit(ButtonState.LoadingState)
            }

            is AsyncState.Error -> {
                uiStateFlow.value = ContactUsDialogState2
                eventFlow.emit(ButtonState.IdleState)
            }

            is AsyncState.Data -> {
                // The dialog is given whether the activated card is a credit card.
                uiStateFlow.value = ActivatedDialogState(state.data.isCreditCard)
                eventFlow.emit(ButtonState.IdleState)
            }

            is AsyncState.Empty -> {
                eventFlow.emit(ButtonState.IdleState)
                uiStateFlow.resetDialogState()
            }
        }
    }

    override fun onInputChanged(input: String) {
        viewModel.onTextChanged(input)
    }

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        titleFlow.value = resourceProvider.initialState()
        // Each account update becomes one message. A null update still emits a message, with both
        // style and input set to null.
        viewModel.cardAccountState.onEach {
            resultFlow.emit(
                BaseActivationMessage.ActivationMessage(
                    style = it?.error,
                    input = it?.input
                )
            )
        }
            .launchIn(uiScope)
    }

    override fun onStart() {
        super<BasePresenter>.onStart()
        viewModel.loadingState.onEach { handleIntent(it) }.launchIn(uiScope)
        // Cancels the previous events collection so that a repeated onStart leaves only one
        // collector routing each event.
        eventsJob?.cancel()
        eventsJob = viewModel.events.onEach(router::onCardSelected).launchIn(uiScope)
    }

    override fun onStop() {
        viewModel.cancelActivation()
    }

    override fun onContinueClicked() {
        viewModel.onResume()
    }
}
