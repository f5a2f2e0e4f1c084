package reward

import com.belrano.app.ui.navigation.Navigator

/**
 * Implementation of the ScreenStack interface that adapts an app's Navigator to the ScreenStack abstraction.
 *
 * @property navigator The Navigator instance used for navigation operations
 */
class NavigationPopper(private val navigator: Navigator) : ScreenStack {
    
    /**
     * Pops the current screen from the navigation stack.
     * Delegates to the navigator's pop method.
     */
    override fun pop() {
        // Delegates with no checks, so behaviour on an already empty stack is up to the navigator.
        navigator.pop()
    }
}
