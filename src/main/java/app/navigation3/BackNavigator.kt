/*
 * Adapts a Navigator to the BackStack interface by forwarding pop to it.
 */
package app.navigation3

import com.belrano.app.ui.navigation.Navigator

class BackNavigator(private val navigator: Navigator) : BackStack {
    override fun pop() {
        navigator.pop()
    }
}
