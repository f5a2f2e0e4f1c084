/*
 * Routes deep links and MFA flow events through the shared Navigator: MFA push-dialog links open
 * the main page on the Home tab, and every other URI goes to the navigator's own deep-link
 * handling.
 */
package ui.main.inject

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.belrano.app.ui.activities.initial.InitialActivity
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.MainTabs
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import deeplinks.DeepLinkHandler as DeepLinkUris

class AppNavigationActions(private val navigator: Navigator) : DeepLinkHandler {

    override fun handleUri(uri: Uri) {
        if (DeepLinkUris.isMfaPushDialogLink(uri)) {
            navigator.navigateWithArgs(
                Page.Main(),
                false,
                "result_page_key" to MainTabs.Home
            )
        } else {
            navigator.handleDeepLink(uri)
        }
    }

    override fun onBack() {
        navigator.navigate(Graph.MFAGraph)
    }

    /**
     * finish() after startActivity closes the calling activity, so InitialActivity replaces it
     * instead of stacking on top.
     */
    override fun onLaunch(activity: Activity) {
        activity.run {
            startActivity(
                Intent(this, InitialActivity::class.java)
            )
            finish()
        }
    }

    override fun onClose() {
        navigator.push(Page.Login(true))
    }
}
