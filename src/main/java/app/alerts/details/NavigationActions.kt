/*
 * Routes AlertsRouter requests to the Navigator: going back pops it, and opening the default
 * attaches the held Context.
 */
package app.alerts.details

import android.content.Context
import com.belrano.app.ui.navigation.Navigator

class NavigationActions(
    private val context: Context,
    private val navigator: Navigator,
) : AlertsRouter {

    override fun goBack() {
        navigator.pop()
    }

    override fun openDefault() {
        navigator.attachContext(context)
    }
}
