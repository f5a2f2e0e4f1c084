/*
 * Adapts the app Navigator to StackNavigator by forwarding pop calls.
 */
package app.payee.form

import com.belrano.app.ui.navigation.Navigator

class AppBackNavigator(
    private val navigator: Navigator,
) : StackNavigator {
    override fun pop() {
        navigator.pop()
    }
}
