package app.debitcard.pin

import app.ui.base.DataCallback
import cardpin.DebitCardSetPinForm
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import validation2.InputValidatorState.LengthInputValidatorState

/**
 * The PIN typed so far, the valid forms it yields, and the calls that feed and submit it.
 */
interface SetPinContract : DataCallback {
    fun getPinState(): StateFlow<LengthInputValidatorState?>

    fun getEffects(): SharedFlow<DebitCardSetPinForm>

    fun emitResultIfValid()

    fun submitPin(pin: String)
}
