/*
 * Routes this step through a nested navigator, pushing the payee optional-info page or popping the
 * current page.
 */
package international.payeebankdetails

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

internal class PayeeRouter(private val nestedNavigator: Navigator) : Router {
    override fun openOptionalInfo() {
        this.nestedNavigator.navigate(Page.Payee.AddEditPayee.PayeeOptionalInfo)
    }

    override fun close() {
        nestedNavigator.pop()
    }

}
