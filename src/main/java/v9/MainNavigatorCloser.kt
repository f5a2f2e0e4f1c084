/*
 * Ends a payment flow by replacing the main navigator's current destination with the send-payment
 * graph.
 */
package v9

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator

class MainNavigatorCloser(private val mainNavigator: Navigator) : PaymentCloser {
    override fun close() = mainNavigator.replace(Graph.SendPaymentGraph, true)
}
