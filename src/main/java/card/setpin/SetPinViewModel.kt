/*
 * Keeps the PIN entered for one card and turns it into a DebitCardSetPinForm for the caller. In
 * init, every change to pinState is mapped into resultState, with the card id taken from the
 * SetPin route arguments. emitResultIfValid pushes the current form onto the effects flow, but
 * only when that form is valid. Callers reach pinState and effects through the contract getters.
 */
package card.setpin

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.debitcard.pin.SetPinContract
import app.logging.FlowCombine
import app.ui.base.BaseViewModel
import app.util.isNotNullOrEmpty
import cardpin.DebitCardSetPinForm
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import validation2.InputValidatorState.LengthInputValidatorState

class SetPinViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel(), SetPinContract {
    private val pinState = MutableStateFlow<LengthInputValidatorState?>(null)
    private val effects = FlowCombine.newDropLatestFlow<DebitCardSetPinForm>()
    private val resultState = MutableStateFlow<DebitCardSetPinForm?>(null)

    init {
        savedStateHandle.toRoute<Page.Card.SetPin>()
            .let { args ->
                pinState.onEach {
                    // A null state yields an empty pin and isValid false. For example, state
                    // ("1234", valid) with cardId "c1" gives a valid form for c1 with pin 1234.
                    // isValid also requires args.cardId to pass isNotNullOrEmpty.
                    resultState.value = DebitCardSetPinForm(
                        cardId = args.cardId,
                        pin = it?.input ?: "",
                        isValid = it?.isValid == true && args.cardId.isNotNullOrEmpty()
                    )
                }.launchIn(viewModelScope)
            }
    }

    override fun getPinState(): MutableStateFlow<LengthInputValidatorState?> = pinState

    override fun getEffects(): MutableSharedFlow<DebitCardSetPinForm> = effects

    override fun emitResultIfValid() {
        viewModelScope.launch {
            // A null pin state is submitted as an empty string.
            val pin = pinState.value?.input ?: ""
            submitPin(pin)
            // Nothing is emitted while resultState is still null or its form is invalid.
            resultState.value?.takeIf { it.isValid }?.let { cardForm ->
                effects.emit(cardForm)
            }
        }
    }

    override fun submitPin(pin: String) {
        // Wraps the pin in a LengthInputValidatorState flagged valid, with 4 as its last argument.
        // The init mapper then rebuilds resultState from it.
        viewModelScope.launch { pinState.emit(LengthInputValidatorState(pin, true, 4)) }
    }
}
