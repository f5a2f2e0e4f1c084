/*
 * Backs SessionStack with Navigator: push follows a route, pop goes back, and clear sets
 * result_page_key to true.
 */
package app.payment4

import app.session.SessionStack
import com.belrano.app.ui.navigation.Navigator

class PaymentRouter(private val navigator: Navigator) : SessionStack{
    override fun push(link: String) {
        navigator.navigateToRoute(link)
    }

    override fun pop() {
        navigator.pop()
    }

    override fun clear() {
        val result = "result_page_key" to true

        navigator.setResult(result)
    }
}
