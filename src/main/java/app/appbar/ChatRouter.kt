/*
 * Implements AppRouter's openChat by telling the Navigator to go to a Chat page.
 */
package app.appbar

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class ChatRouter(private val navigator: Navigator) : AppRouter {
    override fun openChat() = navigator.navigate(Page.Chat())
}
