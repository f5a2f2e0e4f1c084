/*
 * Sends back presses to the nested navigator first, popping the outer navigator only when that
 * nested pop returns false.
 */
package app.rentarel

import com.belrano.app.ui.navigation.Navigator

class NestedPopRouter(
    private val navigator: Navigator,
    private val nestedNavigator: Navigator,
) : BackNavigator {
    override fun pop() {
        if (nestedNavigator.pop()) {
            // pop successful
        } else {
            navigator.pop()
        }
    }
}
