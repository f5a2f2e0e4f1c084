/*
 * Opens URIs for Compose by picking an intent from the string's form. Strings starting with tel:
 * open the dialer, and strings matching the platform email pattern open a send intent addressed to
 * them. Everything else opens a view intent. When no activity can handle the intent, the user gets
 * a contact-method message for that kind and a non-fatal error naming the URI is reported.
 */
package app.core.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import androidx.compose.ui.platform.UriHandler
import app.crashreport.ErrorReporter
import app.dialog.states.ContactMethodDialogState
import app.dialogs2.GlobalMessagingHandler
import com.belrano.data.network.errors.NetworkError

internal class UriLauncher(private val context: Context,
                           private val globalMessagingHandler: GlobalMessagingHandler,
                           private val crashReporter: ErrorReporter
) : UriHandler {

    private fun String.isEmail(): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }

    private fun String.isTel(): Boolean {
        return startsWith("tel:")
    }

    private fun launchIntent(uri: String, intent: Intent, state: ContactMethodDialogState) {
        try {
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            globalMessagingHandler.handleContactMethod(state)
            crashReporter.reportNonFatalError(NetworkError("Failed to launch intent with - $uri", exception.stackTraceToString()))
        }
    }

    private fun openWebLink(uri: String) {
        launchIntent(uri, Intent(Intent.ACTION_VIEW, Uri.parse(uri)), ContactMethodDialogState.Url)
    }

    private fun sendEmail(uri: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "plain/text"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(uri))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        launchIntent(uri, intent, ContactMethodDialogState.Email)
    }

    private fun dialPhone(uri: String) {
        launchIntent(uri, Intent(Intent.ACTION_DIAL, Uri.parse(uri)), ContactMethodDialogState.Phone)
    }

    /**
     * The tel: test runs first, and matches() needs the whole string to be an address, so only
     * bare addresses reach sendEmail.
     */
    override fun openUri(uri: String) {
        when {
            uri.isTel() -> dialPhone(uri)
            uri.isEmail() -> sendEmail(uri)
            else -> openWebLink(uri)
        }

    }

}
