/*
 * Hands an entered amount back to the previous screen as a navigator result under "amount_key";
 * pop simply navigates back.
 */
package app.navigation.amount

import app.navigation.Router
import com.belrano.app.ui.navigation.Navigator

class AmountRouter(private val navigator: Navigator) : Router {
    override fun pushAmount(amount: Double) {
        navigator.setResult("amount_key" to amount)
    }

    override fun pop() {
        navigator.pop()
    }

    companion object
}
