/*
 * Implements AccountRouter's back navigation by calling pop on the Navigator.
 */
package bankdetails

import com.belrano.app.ui.navigation.Navigator

class PopNavigationHandler(
    private val navigator: Navigator
) : AccountRouter {

    override fun navigateBack() {
        navigator.pop()
    }
}
