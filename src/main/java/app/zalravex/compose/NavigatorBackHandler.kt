package app.zalravex.compose

import com.belrano.app.ui.navigation.Navigator

/**
 * [BackHandler] that pops the current page from the [Navigator].
 */
class NavigatorBackHandler(
  private val navigator: Navigator,
) : BackHandler {
    /**
     * Going back always removes exactly one page from the navigator.
     */
    override fun pop() {
        navigator.pop()
    }
}
