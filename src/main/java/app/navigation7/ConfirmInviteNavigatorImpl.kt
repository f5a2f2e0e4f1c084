package app.navigation7

import app.models.CardType
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.Page.AccountAccess.CalleRo.Companion.toNavArgument

/**
 * Where the invite confirmation goes: a card's limits, back to the access list once the invite is
 * sent, back to the form, or on to the cardholder's profile.
 */
class ConfirmInviteNavigatorImpl(
    private val navigator: Navigator,
) : LifecycleListener {

    override fun attach(cardType: CardType) {
        navigator.navigate(Page.AccountAccess.CalleRo(cardType.toNavArgument()))
    }

    override fun detach() {
        navigator.navigateWithArgs(Page.AccountAccess.List, false, "result_page_key" to true)
    }

    override fun start() {
        navigator.pop()
    }

    override fun stop() {
        navigator.navigate(Page.CompleteProfileSelection)
    }
}
