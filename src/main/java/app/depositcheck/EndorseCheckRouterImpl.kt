/*
 * Both outcomes navigate to the same Deposit page and differ only in the boolean passed under
 * keyEndorsementAccepted, which is true for accept and false for decline.
 */
package app.depositcheck

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

internal class EndorseCheckRouterImpl(
    private val navigator: Navigator,
) : EndorseCheckRouter {

    override fun navigateAccepted() {
        navigator.navigateWithArgs(
            Page.DepositCheck.Deposit(),
            false,
            "keyEndorsementAccepted" to true,
        )
    }

    override fun navigateDeclined() {
        navigator.navigateWithArgs(
            Page.DepositCheck.Deposit(),
            false,
            "keyEndorsementAccepted" to false,
        )
    }
}
