/*
 * Turns Plaid Link SDK callbacks and the app's own bank-linking, verification and deletion
 * outcomes into analytics calls on one AnalyticsReporter. SDK events enter through onLinkEvent,
 * which switches on the event name and hands each known name to a private tracker, passing only
 * the metadata that tracker needs; any other name is dropped. The public methods are called
 * directly for outcomes that the callback path does not cover, such as exit, completion,
 * verification and delete results. Nothing but the reporter is held, so calls can arrive in any
 * order.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter
import com.plaid.link.event.LinkEventMetadata
import com.plaid.link.event.LinkEventName
import plaid.LinkResult2
import plaid.link.event.PlaidLinkEvent

class BankAccountEvents(private val reporter: AnalyticsReporter) {

    /**
     * Each branch maps one LinkEventName to exactly one track call. The else branch makes every
     * unlisted name a no-op, so a new SDK event name is not tracked until a branch is added here.
     */
    fun onLinkEvent(event: PlaidLinkEvent) {
        when (event.linkEventName) {
            LinkEventName.OPEN -> trackIframeLaunched()
            // Search query and institution name are nullable in the metadata, but the trackers
            // take a non-null String, so ?: sends an empty string instead. A SEARCH_INSTITUTION
            // event with no query is still tracked, with search term "".
            LinkEventName.SEARCH_INSTITUTION -> trackSearch(event.linkEventMetadata.institutionSearchQuery ?: "")
            LinkEventName.SELECT_INSTITUTION -> trackBankSelected(event.linkEventMetadata.institutionName ?: "")
            LinkEventName.SUBMIT_CREDENTIALS -> trackSubmitCredentials(event.linkEventMetadata.institutionName ?: "")
            LinkEventName.SUBMIT_MFA -> trackSubmitMfa(event.linkEventMetadata.institutionName ?: "")
            LinkEventName.OPEN_OAUTH -> trackOauthSelected()
            LinkEventName.TRANSITION_VIEW -> trackTransition()
            // ERROR passes the whole metadata because the failure report copies eight of its
            // fields.
            LinkEventName.ERROR -> trackConnectFailure(event.linkEventMetadata)
            else -> { }
        }
    }

    // connection failure
    private fun trackConnectFailure(result: LinkEventMetadata) {
        // Each nullable field falls back to an empty string, so these keys are always present;
        // link session id is passed without a fallback. The key names match those in trackExit, so
        // SDK errors and exits carry the same property set.
        reporter.track(
            event = "bank account connect skd failure",
            description = "user enters wrong credentials for adding a bank",
            mapOf(
                "status" to (result.exitStatus ?: ""),
                "status code" to (result.errorCode ?: ""),
                "error" to (result.errorMessage ?: ""),
                "error type " to (result.errorType ?: ""),
                "request id" to (result.requestId ?: ""),
                "bank name" to (result.institutionName ?: ""),
                "provider id" to (result.institutionId ?: ""),
                "link session id" to result.linkSessionId
            )
        )
    }

    /**
     * Bank name comes from institutionName of the SUBMIT_MFA event, or "" when the SDK gives none.
     * trackSubmitCredentials below works the same way.
     */
    private fun trackSubmitMfa(institutionName: String) = reporter.track(
        event = "submit mfa",
        description = "if user chooses a bank account that requires aditional MFA credentials",
        mapOf(
            "bank name" to institutionName
        )
    )

    private fun trackSubmitCredentials(institutionName: String) = reporter.track(
        event = "submit bank credentials",
        description = "user entered credentials and submitted",
        mapOf(
            "bank name" to institutionName
        )
    )

    /**
     * Sent once per TRANSITION_VIEW event with no properties, so it counts view changes but does
     * not say which views.
     */
    private fun trackTransition() = reporter.track(
        event = "transition view",
        description = "the user moved from one view to the next"
    )

    /**
     * The three delete methods send the caller's name unchanged under bank name. onLinkEvent never
     * reaches them, so confirm, success and failure each need their own call.
     */
    fun trackDeleteFailure(name: String) = reporter.track(
        event = "bank account delete failure",
        description = "User tries to delete bank and failed",
        mapOf(
            "bank name" to name
        )
    )

    fun trackDeleteSuccess(name: String) = reporter.track(
        event = "bank account delete success",
        description = "User tries to delete bank and succeed",
        mapOf(
            "bank name" to name
        )
    )

    fun trackDeleteConfirm(name: String) = reporter.track(
        event = "bank account delete confirm",
        description = "user delete bank account",
        mapOf(
            "bank name" to name
        )
    )

    private fun trackOauthSelected() = reporter.track(
        event = "add bank oauth selected",
        description = "user tries to add bank with oauth"
    )

    /**
     * Fired for the SDK's OPEN event.
     */
    private fun trackIframeLaunched() = reporter.track(
        event = "iframe plaid launched",
        description = "user clicked on add account"
    )

    /**
     * isPopularBank is always sent as false here, whatever institution was selected.
     */
    private fun trackBankSelected(bankName: String) = reporter.track(
        event = "bankSelected",
        description = "user selected bank in the list under the search bar",
        mapOf(
            "bank name" to bankName,
            "isPopularBank" to false
        )
    )

    private fun trackSearch(searchTerm: String) = reporter.track(
        event = "bank account search",
        description = "user is searching for an external bank account in search bar",
        mapOf(
            "search term" to searchTerm
        )
    )

    // plaid exit
    fun trackExit(result: LinkResult2.Exit) = reporter.track(
        event = "exit plaid sdk",
        description = "user exits plaid screen via sdk",
        mapOf(
            "status" to result.status,
            "status code" to result.statusCode,
            "error" to result.error,
            "error type " to result.errorType,
            "request id" to result.requestId,
            "bank name" to result.bankName,
            "provider id" to result.providerId,
            "link session id" to result.linkSessionId
        )
    )

    // plaid flow completed
    fun trackLinkCompleted(bankName: String) = reporter.track(
        event = "plaid sdk has completed the link flow successfully",
        description = "user completes plaid link flow successfully",
        mapOf(
            "bank name" to bankName
        )
    )

    /**
     * Goes through trackAction, so this sentence is used as both the event name and the
     * description.
     */
    fun reportFetchBanksError() = trackAction("couldnt fetch banks list to check if bank is verified")

    fun trackVerificationStarted(bankName: String, accountType: String) = reporter.track(
        event = "started external bank verification",
        description = "api call is starting external bank verification",
        mapOf(
            "bank name" to bankName,
            "bank type" to accountType
        )
    )

    /**
     * The retry count is only part of the fixed text; nothing in this class counts attempts.
     */
    fun trackStatusRetriesExhausted() = trackAction("cant get plaid status after 10 tries")

    /**
     * Referred and detected (the next method) carry the same bank name and bank type keys but have
     * separate event names.
     */
    fun trackAccountReferred(bankName: String, accountType: String) = reporter.track(
        event = "add bank account refer",
        description = "User added bank account refer",
        mapOf(
            "bank name" to bankName,
            "bank type" to accountType
        )
    )

    fun trackReferDetected(bankName: String, accountType: String) = reporter.track(
        event = "add bank refer detected",
        description = "detected bank with REFER state",
        mapOf(
            "bank name" to bankName,
            "bank type" to accountType
        )
    )

    fun trackStatusFailed() = trackAction("getting plaid status failed for some reason")

    fun trackNotVerified() = trackAction("external bank account was not verified for some reason")

    fun trackVerified(bankName: String, accountType: String) = reporter.track(
        event = "bank verified successfully",
        description = "bank state is verified successfully",
        mapOf(
            "bank name" to bankName,
            "bank type" to accountType
        )
    )

    /**
     * Any caller string becomes both the event and the description, with no properties, so each
     * distinct text shows up as its own event.
     */
    fun trackAction(action: String) = reporter.track(
        event = action,
        description = action
    )
}
