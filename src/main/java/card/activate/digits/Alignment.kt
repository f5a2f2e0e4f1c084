package card.activate.digits

import app.selriren.SelriRenDigitsState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import validation2.InputValidatorState

/**
 * The last-digits step of card activation: the typed digits, the valid states it yields, and
 * whether the card is a credit card.
 */
interface Alignment : DataCallback {
    val textState: StateFlow<InputValidatorState?>

    val events: SharedFlow<SelriRenDigitsState>

    val creditCardFlag: StateFlow<Boolean>

    fun updateCardDetails(cardId: String, cardSlug: String)

    fun onTextChanged(text: String)

    fun submit()
}
