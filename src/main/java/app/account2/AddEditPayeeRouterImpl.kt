package app.account2

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

/**
 * Implementation of the router for Add Edit Payee screen.
 * This router will be used to navigate between the different screens.
 */
class AddEditPayeeRouterImpl(
    private val navigator: Navigator,
    private val nestedNavigator: Navigator
) : ScreenNavigator {
    override fun navigateToReview() {
        navigator.replace(Page.Payee.MyPayees(), false)
    }

    override fun navigateToSummary() {
        navigator.replace(Page.Payee.RppsList(), true)
    }

    override fun navigateToDetails(payeeSlug: String, isInternational: Boolean) {
        navigator.navigate(Page.SendPayment.Main(payeeSlug), Page.Payee.MyPayees(), false)
    }

    override fun pop() {
        // The nested stack is popped first. The outer navigator pops only when the nested one
        // reports it had nothing to pop.
        if (!nestedNavigator.pop()) {
            navigator.pop()
        }
    }
}
