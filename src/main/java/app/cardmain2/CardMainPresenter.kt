/*
 * Drives a PIN confirmation screen. On construction it sends ConfirmPin to the shared card
 * navigator. It then copies the view model's typing state into a PIN field message flow, and its
 * unread count async state into a button state flow and a dialog state flow. The view reads these
 * three flows through the CallController getters. It sends text changes and resume calls back to
 * the view model.
 */
package app.cardmain2

import app.card.incident.CardScreenAction
import app.chat.ActionCallbacks
import app.chat.CallController
import app.chat.ChatPresenter
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.resetDialogState
import app.dialog.states.ContactUsAltDialogState
import app.dialog.states.PaymentInfoDialogState
import app.navigation.CardNavigatorView
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import cardpin.PinFieldMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class CardMainPresenter(
    uiScope: CoroutineScope,
    viewModel: ChatPresenter,
    cardMainSharedViewModel: CardNavigatorView,
    private val router: ActionCallbacks,
    private val isFlowRoot: Boolean
) : BasePresenter<ChatPresenter>(uiScope, viewModel),
    CallController {

    init {
        // Kotlin runs init blocks and property initialisers in declaration order, so this runs
        // before the three flows below exist; code added here must not read them.
        cardMainSharedViewModel.handleEvent(CardScreenAction.ConfirmPin)
    }

    private val inputFlow: MutableStateFlow<PinFieldMessage?> = MutableStateFlow(null)
    private val eventFlow = MutableStateFlow<ButtonState>(ButtonState.IdleState)
    private val statusFlow: MutableStateFlow<DialogConfig> =
        MutableStateFlow(DialogConfig.DefaultDialogConfig())

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        // A null typing state still emits a PatternPinMessage with null error and input, instead
        // of skipping the update.
        viewModel.typingState.onEach {
            getParticipants().emit(
                PinFieldMessage.PatternPinMessage(
                    it?.error,
                    it?.input
                )
            )
        }.launchIn(uiScope)
    }

    override fun onStart() {
        super<BasePresenter>.onStart()
        // Collection starts in onStart and lasts as long as uiScope, so the button and dialog
        // follow the unread count state only once the screen has started.
        viewModel.unreadCount.onEach(::handleEvent).launchIn(uiScope)
    }

    /**
     * Every case sets both flows: only Loading shows the loading button, Error shows
     * ContactUsAltDialogState, Data shows PaymentInfoDialogState, and Empty and Loading reset the
     * dialog.
     */
    private suspend fun handleEvent(event: AsyncState<*>) {
        when (event) {
            is AsyncState.Empty -> {
                getMessages().emit(ButtonState.IdleState)
                statusFlow.resetDialogState()
            }
            is AsyncState.Error -> {
                statusFlow.value = ContactUsAltDialogState
                getMessages().emit(ButtonState.IdleState)
            }

            is AsyncState.Loading -> {
                statusFlow.resetDialogState()
                getMessages().emit(ButtonState.LoadingState)
            }

            is AsyncState.Data -> {
                statusFlow.value = PaymentInfoDialogState
                getMessages().emit(ButtonState.IdleState)
            }
        }
    }

    override fun sendMessage(input: String) {
        viewModel.onTextChanged(input)
    }

    override fun endCall() {
        // Ending the call only forwards to onResume; no local flow changes here.
        viewModel.onResume()
    }

    override fun getMessages(): MutableStateFlow<ButtonState> {
        return eventFlow
    }

    override fun getParticipants(): MutableStateFlow<PinFieldMessage?> {
        return inputFlow
    }

    override fun getCallState(): MutableStateFlow<DialogConfig> {
        return statusFlow
    }

    // At the root of the flow the whole flow is closed, otherwise the home page is opened
    override fun createMenu(config: DialogConfig): () -> Unit {
        // The config argument is ignored, so every dialog gets the same callback.
        return if (isFlowRoot) router::onConfirm else router::onCancel
    }


}
