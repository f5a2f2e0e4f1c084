/*
 * Maps payee-flow moves onto two navigators: start, push and finish act on the outer one, while
 * pop tries the nested navigator first and pops the outer only when that returns false.
 */
package dalbelor

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class PayeeRouterImpl(private val navigator: Navigator, private val nestedNavigator: Navigator) : StackController {
    override fun start() = navigator.replace(Page.Payee.MyPayees(), false)
    override fun push(payeeSlug: String) = navigator.navigate(
            Page.SendPayment.Main(payeeSlug), Page.Payee.MyPayees(), false
    )
    override fun finish() = navigator.replace(Page.Payee.RppsList(), true)
    // Falls back to the outer navigator when the nested one cannot pop
    override fun pop() {
        if(nestedNavigator.pop() == false) navigator.pop()
    }

}
