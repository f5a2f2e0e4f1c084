/*
 * Connects a stream of link tokens to Plaid Link launches and sends each screen result back
 * through the relay. setHost must run first: it registers the launcher, whose callback maps each
 * result and emits it to the relay. Collecting getResult opens Link once for each token the relay
 * sends. getError passes Link events on after reporting them to analytics. clear releases both the
 * launcher and the event listener.
 */
package app.contract

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.crashreport.ErrorReporter
import app.logging.DebugLog
import analytics.events2.BankAccountEvents
import com.belrano.data.network.errors.BvNetworkError as NetworkError
import com.plaid.link.configuration.LinkTokenConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import relay.PlaidCommunicationRelay
import plaid.LinkResult2
import plaid.link.event.PlaidLinkEvent

class PlaidLinkController(
    plaidProxi: PlaidProxy,
    bvCrashlytics: ErrorReporter,
    plaidCommunicationRelay: PlaidCommunicationRelay,
    plaidLinkResultMapper: PlaidLinkResultMapper,
    plaidAnalyticEvents: BankAccountEvents,
) : ViewActions {
    /**
     * Stays null until setHost runs, and each setHost call replaces it; while it is null,
     * openPlaidLink does nothing.
     */
    private var launcher: ActivityResultLauncher<LinkTokenConfiguration>? = null
    private val plaidProxy = plaidProxi
    private val crashReporter = bvCrashlytics
    private val communicationRelay = plaidCommunicationRelay
    private val linkResultMapper = plaidLinkResultMapper
    private val analyticEvents = plaidAnalyticEvents

    private fun openPlaidLink(linkToken: String) {
        try {
            launcher?.launch(
                plaidProxy.createLinkTokenConfiguration(linkToken),
            )
        } catch (e: Exception) {
            DebugLog.logError("Error: $e")
            crashReporter.reportNonFatalError(
                NetworkError("Failed to launch Plaid Screen", e.stackTraceToString()),
                false,
            )
            // Emits UnknownError so that whoever waits on the relay still gets a result when the
            // launch throws.
            communicationRelay.emit(LinkResult2.UnknownError)
        }
    }

    override fun clear() {
        launcher?.unregister()
        plaidProxy.clearEventListener()
    }

    /**
     * The token itself passes downstream, and Link opens as a side effect only while the flow is
     * collected.
     */
    override fun getResult(): Flow<String> =
        communicationRelay
            .tokens()
            .onEach { openPlaidLink(it) }

    override fun setHost(activity: FragmentActivity) {
        launcher =
            plaidProxy.registerLauncher(activity) { result ->
                communicationRelay.emit(linkResultMapper.map(result))
            }
    }

    /**
     * Each event is sent to analytics before the collector receives it.
     */
    override fun getError(): Flow<PlaidLinkEvent?> =
        plaidProxy
            .observeLinkEvents()
            .onEach { event -> analyticEvents.onLinkEvent(event) }
}
