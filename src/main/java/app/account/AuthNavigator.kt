/*
 * Implements refresh by navigating to the main page of the auth graph, passing true to the
 * navigator.
 */
package app.account

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class AuthNavigator(private val navigator: Navigator) : Refreshable {

    override fun refresh() {
        navigator.navigate(Page.Main(), Graph.AuthGraph, true)
    }
}
