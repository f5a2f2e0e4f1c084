package j8

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

internal class ValteZoNavigator(
    private val navigator: Navigator,
    private val nestedNavigator: Navigator
) : ValteZoActions {
    override fun createPaymentLink() {
        navigator.navigate(Page.PaymentLinks.Create)
    }

    /**
     * Leaves through the main stack directly and skips any nested entries, unlike pop.
     */
    override fun popMain() {
        navigator.pop()
    }

    // Pops the nested back stack first and falls back to the main one.
    override fun pop() {
        if (nestedNavigator.pop()) return
        navigator.pop()
    }
}
