/*
 * Opens a URL in a Custom Tab when a provider package is found, and otherwise falls back to a
 * plain ACTION_VIEW intent. Any exception while building or launching the tab also leads to that
 * fallback, and the fallback logs its own exceptions instead of throwing them. A null result comes
 * only from a fallback whose context is not an Activity, in which case nothing is launched.
 */
package app.accounts.convert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import app.ui.resources2.AttrIds
import java.net.URL
import java.util.Collections
import java.util.logging.Level
import java.util.logging.Logger

private val logger: Logger = Logger.getLogger("CustomTab")

private val URL.toUri
    get() = Uri.parse(this.toString())

fun Context.openUrl(url: URL): Unit? {
    return try {
        logger.log(Level.INFO, "Launching url in custom tab: ${url.toUri}")
        // The call yields null when no installed browser supports Custom Tabs, and that null
        // selects the fallback below.
        val customTabsPackageName =
            CustomTabsClient.getPackageName(this, Collections.emptyList())
        val customTabIntent =
            CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setUrlBarHidingEnabled(false)
                .setInstantAppsEnabled(true)
                .setStartAnimations(this, AttrIds.enterAnimation, 0)
                .setExitAnimations(this, 0, AttrIds.exitAnimation)
                .build()

        if (customTabsPackageName != null) {
            // Pinning the intent to the found package makes the tab open in that provider.
            customTabIntent.intent.setPackage(customTabsPackageName)

            customTabIntent.launchUrl(this, Uri.parse(url.toString()))
        } else {
            // Fallback to default intent when there's no custom tab support.
            openInDefaultBrowser(this, url.toUri)
        }
    } catch (ex: Exception) {
        logger.log(Level.WARNING, "Failed to launch customTab: ${ex.message}")
        openInDefaultBrowser(this, url.toUri)
    }
}

private fun openInDefaultBrowser(context: Context, uri: Uri): Unit? {
    return try {
        logger.log(Level.INFO, "CustomTab not supported. Opening using default method")
        // Only an Activity context starts the view intent; any other context returns null without
        // launching anything.
        if (context is Activity) {
            val activityIntent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(activityIntent)
        } else {
            null
        }
    } catch (ex: Exception) {
        logger.log(Level.WARNING, "Failed to launch default url activity: ${ex.message}")
        Unit
    }
}
