/*
 * Sends the navigator to the MFA graph by replacing the current destination.
 */
package mfa2

import com.belrano.app.ui.navigation.Navigator

class MFARouterImpl(
    private val navigator: Navigator
) : MFARouter2 {
    override fun openMfaGraph() {
            navigator.replace(com.belrano.app.ui.navigation.Graph.MFAGraph, true)
    }

}
