/*
 * Wraps a Navigator so callers can go back by popping its stack.
 */
package app.presenter

import com.belrano.app.ui.navigation.Navigator

class BackNavigator(private val navigator: Navigator) {
    fun navigateBack() {
        navigator.pop()
    }
}
