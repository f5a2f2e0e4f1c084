/*
 * Tracks entry of a card's last digits and rebuilds a card state from the navigation route's
 * arguments on every text change. Input goes through onTextChanged into textState, the init
 * collector turns each value into cardState, and submit forwards that state to events only when it
 * is valid.
 */
package cardactivation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.selriren.SelriRenDigitsState
import app.logging.FlowCombine.newDropLatestFlow
import app.ui.base.BaseViewModel
import app.util.isNotNullOrEmpty
import card.activate.digits.Alignment
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.navigation.toRoute
import validation2.InputValidatorState

class CardActivationViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(),
    Alignment {
    override val textState =
        MutableStateFlow<InputValidatorState?>(null)
    override val events: MutableSharedFlow<SelriRenDigitsState> = newDropLatestFlow()
    private val cardState = MutableStateFlow<SelriRenDigitsState?>(null)
    /**
     * Read once from the route at construction; nothing here changes it afterward.
     */
    override val creditCardFlag: StateFlow<Boolean> =
        MutableStateFlow(savedStateHandle.toRoute<Page.Card.ActivateCardDigits>().isCreditCard)

    override fun updateCardDetails(
        cardId: String,
        cardSlug: String
    ) {
        // update keeps a null state null, so this only takes effect after the init collector has
        // built a state, and the next text change rebuilds it from route data, replacing these
        // ids.
        cardState.update {
            it?.copy(
                cardSlug = cardSlug,
                cardId = cardId
            )
        }
    }

    override fun onTextChanged(text: String) {
        viewModelScope.launch {
            textState.emit(InputValidatorState.LengthInputValidatorState(text, true, 4))
        }
    }

    override fun submit() {
        viewModelScope.launch {
            val text = textState.value?.input.orEmpty()
            // Re-sends the current text, or an empty string if none, in its own coroutine; the
            // check below reads whatever cardState holds at that moment.
            onTextChanged(text)
            cardState.value?.takeIf { it.isValid }?.let { events.emit(it) }
        }
    }

    init {
        val data = savedStateHandle.toRoute<Page.Card.ActivateCardDigits>()
        textState.onEach { input ->
            cardState.emit(
                SelriRenDigitsState(
                    cardSlug = data.cardSlug,
                    cardId = data.cardId,
                    last4Digits = input?.input.orEmpty(),
                    isValid = input?.isValid == true && data.cardSlug.isNotNullOrEmpty(),
                    isCreditCard = data.isCreditCard
                )
            )
        }.launchIn(viewModelScope)
    }
}
