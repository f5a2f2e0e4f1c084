/*
 * Implements the router over a Navigator: push initializes the given UIClient with the stored
 * context and then pops the navigator, and pop just pops it.
 */
package chat

import android.content.Context
import com.belrano.app.ui.navigation.Navigator
import com.salesforce.android.smi.ui.UIClient

class NavigatorRouter(private val context: Context, private val navigator: Navigator) : SalesforceRouter {
    override fun push(uiClient: UIClient) {
        uiClient.initialize(context)
        navigator.pop()
    }

    override fun pop() {
        navigator.pop()
    }
}
