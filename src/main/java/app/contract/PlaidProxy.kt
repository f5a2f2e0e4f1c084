/*
 * Wraps the calls to the Plaid SDK: it builds the token configuration, registers the
 * activity-result launcher and exposes Link events as a Flow.
 */
package app.contract

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.plaid.link.OpenPlaidLink
import com.plaid.link.Plaid
import com.plaid.link.configuration.LinkTokenConfiguration
import com.plaid.link.result.LinkResult
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import plaid.link.event.PlaidLinkEvent

class PlaidProxy(
    private val plaid: Plaid,
) {
    fun clearEventListener() {
        plaid.clearLinkEventListener()
    }

    fun createLinkTokenConfiguration(token: String): LinkTokenConfiguration =
        LinkTokenConfiguration.Builder()
            .token(token)
            .build()

    /**
     * AndroidX requires this registration to happen before the activity reaches STARTED; a later
     * call throws.
     */
    fun registerLauncher(
        activity: FragmentActivity,
        callback: (LinkResult) -> Unit,
    ): ActivityResultLauncher<LinkTokenConfiguration> =
        activity.registerForActivityResult(OpenPlaidLink()) {
            callback(it)
        }

    /**
     * The listener is installed when collection starts, and awaitClose keeps the flow open until
     * the collector cancels. If the channel buffer is full, trySend drops the event.
     */
    fun observeLinkEvents(): Flow<PlaidLinkEvent> =
        callbackFlow {
            plaid.setLinkEventListener { linkEvent ->
                trySend(PlaidLinkEvent(linkEvent.eventName, linkEvent.metadata))
            }
            awaitClose()
        }
}
