/*
 * Carries out card payment navigation on top of the app Navigator. An optional fallback navigator
 * is used only by resetStack.
 */
package card

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import app.payment.ui.PaymentAction

class CardNavigator(
    private val navigator: Navigator,
    private val fallback: Navigator? = null
) : app.payment2.Navigator {
    override fun navigateTo(accountSlug: String) {
        navigator.navigate(Page.TelreDor.BankDetails(accountSlug))
    }

    override fun goBack() {
        // Goes back by pushing AmountInput rather than popping the stack.
        navigator.navigate(Page.Card.AmountInput)
    }

    override fun resetStack() {
        // With no fallback, the elvis falls through to navigator.pop(). With a fallback, the main
        // navigator is popped only if the fallback's pop evaluates to null.
        fallback?.pop() ?: navigator.pop()
    }

    override fun showDetails(mode: PaymentAction) {
        // Pops before navigating, so the Payment page replaces the current one. The action's name
        // string is the only thing passed along.
        navigator.pop()
        navigator.navigate(Page.Card.Payment(mode.name))
    }

    override fun pop() {
        navigator.pop()
    }
}
