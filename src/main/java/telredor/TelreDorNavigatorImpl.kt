/*
 * Adapts each TelreDorNavigator call onto the app-wide Navigator.
 */
package telredor

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class TelreDorNavigatorImpl(
    private val navigator: Navigator
) : TelreDorNavigator {

    override fun openBankDetails(slug: String) {
        // Navigates to the details page built from the bank slug.
        navigator.navigate(Page.TelreDor.BankDetails(slug))
    }

    override fun goBack() {
        navigator.pop()
    }
}
