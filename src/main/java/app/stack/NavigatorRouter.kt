/*
 * Adapts a Navigator to Poppable by forwarding pop to it.
 */
package app.stack

import com.belrano.app.ui.navigation.Navigator

class NavigatorRouter(private val navigator: Navigator) : Poppable {
    override fun pop() {
        navigator.pop()
    }
}
