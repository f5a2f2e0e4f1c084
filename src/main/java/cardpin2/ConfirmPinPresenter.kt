/*
 * Forwards a card id and the entered PIN to the navigator as a confirm-PIN page request.
 */
package cardpin2

import app.debitcard.pin.ConfirmPinContract
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class ConfirmPinPresenter(private val navigator: Navigator) : ConfirmPinContract {
    override fun confirmPin(cardId: String, pin: String) {
        navigator.navigate(Page.Card.ConfirmPin(cardId, pin))
    }
}
