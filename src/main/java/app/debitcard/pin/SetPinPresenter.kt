package app.debitcard.pin

import app.ui.base.PresenterContract
import cardpin.PinFieldMessage
import kotlinx.coroutines.flow.StateFlow

/**
 * The PIN entry page: the message under the field, and the typed text and continue taps.
 */
interface SetPinPresenter : PresenterContract {
    val state: StateFlow<PinFieldMessage?>

    fun onTextChanged(text: String)

    fun onCancel()
}
