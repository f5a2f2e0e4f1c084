/*
 * Drives a PIN entry screen by forwarding typed text and cancel to the view model, mirroring its
 * PIN state into this presenter's state flow, and routing its effects to PIN confirmation.
 * onCreate starts the state collector. onStart restarts the effects collector, cancelling the
 * previous one so that repeated starts leave only one routing effects to the router.
 */
package card.main

import app.debitcard.pin.ConfirmPinContract
import app.debitcard.pin.SetPinContract
import app.debitcard.pin.SetPinPresenter
import app.card.incident.CardScreenAction
import app.navigation.CardNavigatorView
import app.ui.base.BasePresenter
import cardpin.PinFieldMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CardMainPresenter(
    uiScope: CoroutineScope,
    viewModel: SetPinContract,
    private val router: ConfirmPinContract,
    cardMainSharedViewModel: CardNavigatorView,
) : BasePresenter<SetPinContract>(
    uiScope = uiScope,
    viewModel = viewModel
), SetPinPresenter {

    override val state = MutableStateFlow<PinFieldMessage?>(null)

    private var effectsJob: Job? = null

    init {
        // Let the shared card screen know that PIN entry is active
        cardMainSharedViewModel.handleEvent(CardScreenAction.Pin)
    }

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        viewModel.getPinState().onEach {
            // A null view-model state still emits a PinMessage, with both error and input null.
            state.emit(PinFieldMessage.PinMessage(it?.error, it?.input))
        }.launchIn(uiScope)
    }

    override fun onStart() {
        super<BasePresenter>.onStart()
        // Without this cancel, each onStart would add another collector and confirmPin would run
        // once per collector for each effect.
        effectsJob?.cancel()
        effectsJob = viewModel.getEffects().onEach {
            router.confirmPin(cardId = it.cardId, pin = it.pin)
        }.launchIn(uiScope)
    }

    override fun onTextChanged(text: String) {
        viewModel.submitPin(text)
    }

    override fun onCancel() {
        viewModel.emitResultIfValid()
    }
}
