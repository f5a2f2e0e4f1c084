package ui.tabs

import android.content.Context

/**
 * Routes the main tabs take out of the app: a web page, or the app's system settings.
 */
interface TabsRouter {
    fun openUrl(url: String)

    fun openAppSettings(context: Context)
}
