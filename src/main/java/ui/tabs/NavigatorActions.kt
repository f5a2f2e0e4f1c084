package ui.tabs

import android.content.Context
import com.belrano.app.ui.navigation.Navigator

/**
 * An implementation of [TabsRouter] that delegates calls to a [Navigator].
 */
class NavigatorActions(
  private val navigator: Navigator
) : TabsRouter {

  /**
   * The URL is handed to the navigator unchanged, as a route.
   */
  override fun openUrl(url: String) = navigator.navigateToRoute(url)

  override fun openAppSettings(context: Context) = navigator.attachContext(context)
}
