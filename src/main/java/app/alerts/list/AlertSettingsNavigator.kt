/*
 * Maps each AlertRouter action onto a Navigator call, passing the alert id into the details page
 * and the held context when opening home.
 */
package app.alerts.list

import android.content.Context
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class AlertSettingsNavigator(private val context: Context, private val navigator: Navigator) : AlertRouter {
    override fun goBack() {
        navigator.pop()
    }

    override fun openHome() {
        navigator.attachContext(context)
    }

    override fun openAlertDetails(id: String) {
        navigator.navigate(Page.AlertSettings.Details(id))
    }
}
