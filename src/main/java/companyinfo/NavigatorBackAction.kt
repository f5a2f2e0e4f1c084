/*
 * Adapts Navigator to BackNavigator by passing each pop call to the wrapped navigator.
 */
package companyinfo

import app.rentarel.BackNavigator
import com.belrano.app.ui.navigation.Navigator

class NavigatorBackAction(private val navigator: Navigator) : BackNavigator {
    override fun pop() {
        this.navigator.pop()
    }
}
