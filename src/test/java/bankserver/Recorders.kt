package bankserver

import android.content.Context
import android.net.Uri
import app.analytics7.AnalyticsReporter
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Screen
import com.belrano.data.network.errors.BvNetworkError

/** Test helper: the app's analytics reporter, keeping the names of the events tracked. */
class RecordingReporter : AnalyticsReporter {
    val events = mutableListOf<String>()

    override fun trackEvent(name: String, description: String, extra: MutableMap<String, Any?>, trackSegment: Boolean) {
        events += name
    }
    override fun setUserId(identifier: String) = Unit
    override fun trackError(bvError: BvNetworkError) = Unit
}

/** Test helper: the app's navigator, keeping the screens, routes and results it is given and counting pops. */
class RecordingNavigator : Navigator {
    val screens = mutableListOf<Screen>()
    val routes = mutableListOf<String>()
    val results = mutableListOf<Pair<String, Any?>>()
    var pops = 0

    override fun attachContext(context: Context) = Unit
    override fun navigate(screen: Screen, otherScreen: Screen?, flag: Boolean) { screens += screen }
    override fun push(screen: Screen) { screens += screen }
    override fun navigateWithArgs(screen: Screen, flag: Boolean, args: Pair<String, Any>) = Unit
    override fun setResult(result: Pair<String, Any?>) { results += result }
    override fun replace(screen: Screen, flag: Boolean) = Unit
    override fun pop(): Boolean = true.also { pops++ }
    override fun handleDeepLink(uri: Uri) = false
    override fun navigateToRoute(route: String) { routes += route }
}
