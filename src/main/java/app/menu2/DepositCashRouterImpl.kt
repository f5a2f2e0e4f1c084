/*
 * Turns each account mode into a route string read from resources and hands it to the navigator.
 * pop delegates straight to the navigator.
 */
package app.menu2

import android.content.Context
import com.belrano.app.R
import com.belrano.app.ui.navigation.Navigator

class DepositCashRouterImpl(
    private val navigator: Navigator,
    private val context: Context,
) : ModeStack {

    override fun push(menuItem: AccountMode) {
        // Because this when is used as a value, it must cover every AccountMode, so a new mode
        // will not compile until it gets a route here.
        val route = when (menuItem) {
            AccountMode.BUSINESS -> context.getString(R.string.deposit_cash_business_route)
            AccountMode.ATM -> context.getString(R.string.deposit_cash_atm_route)
        }

        navigator.navigateToRoute(route)
    }

    override fun pop() = navigator.pop()
}
