/*
 * Handles dismiss by popping the nested navigator first, and pops the outer navigator only when
 * that nested pop returns false.
 */
package app.navigation.back

import app.navigation.CardNavigatorCallback
import com.belrano.app.ui.navigation.Navigator

class BackNavigationHandler(
    private val navigator: Navigator,
    private val nestedNavigator: Navigator
) : CardNavigatorCallback {
        override fun dismiss() {
            val backHandled = nestedNavigator.pop()
            if (!backHandled) {
                navigator.pop()
            }
        }
}
