/*
 * Reports settings screen views, taps on each settings entry, and the start and cancel of logout
 * to the AnalyticsReporter. trackScreenViewed overrides the ScreenTracker hook. Every other method
 * is a single track call with a fixed event name and no properties.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class SettingsEvents(private val reporter: AnalyticsReporter) : ScreenTracker() {
    override fun trackScreenViewed() {
        reporter.track(
            event = "Settings screen",
            description = "User viewed settings screen"
        )
    }

    /**
     * This has an expression body, so it returns whatever reporter.track returns, while the
     * block-bodied methods in this class return Unit.
     */
    fun trackAccountInfoAccess() = reporter.track(
        event = "User accesses account information by clicking",
        description = "User accesses account information by clicking"
    )

    fun trackAccountAccessTap() {
        reporter.track(
            event = "Account access tapped",
            description = "Account access tapped"
        )
    }

    /**
     * The event and the description share one text, as they do for the "User accesses" methods
     * around it.
     */
    fun trackZalraVexAccess() {
        reporter.track(
            event = "User accesses Sign In Security Page",
            description = "User accesses Sign In Security Page"
        )
    }

    fun trackDebitCardAccess() {
        reporter.track(
            event = "User accesses Debit Card",
            description = "User accesses Debit Card"
        )
    }

    fun trackChatAccess() {
        reporter.track(
            event = "User accesses Chat Page",
            description = "User accesses Chat Page"
        )
    }

    fun trackNotificationsAccess() {
        reporter.track(
            event = "User accesses Notifications Page",
            description = "User accesses Notifications Page"
        )
    }

    fun trackDocumentsAccess() {
        reporter.track(
            event = "User accesses View documents Page",
            description = "User accesses View documents Page"
        )
    }

    /**
     * Help, personal info and company info use short lowercase event names and a separate
     * description, unlike the "User accesses" events above.
     */
    fun trackHelpAccess() {
        reporter.track(
            event = "settings help and contact accessed",
            description = "User views help and contact from settings screen"
        )
    }

    fun trackPersonalInfoAccess() {
        reporter.track(
            event = "profile personal information accessed",
            description = "User views personal information from settings screen"
        )
    }

    fun trackCompanyInfoAccess() {
        reporter.track(
            event = "profile company information accessed",
            description = "User views company information from settings screen"
        )
    }

    /**
     * Logout start and logout cancel are separate events with no properties.
     */
    fun trackLogoutInitiated() {
        reporter.track(
            event = "logout initiated",
            description = "User clicks on logout in the profile settings"
        )
    }

    fun trackLogoutCancelled() {
        reporter.track(
            event = "logout cancelled",
            description = "User cancels logout in the logout modal"
        )
    }

    fun trackExternalAccountAccess() {
        reporter.track(
            event = "User accesses External Account Page",
            description = "User accesses External Account Page"
        )
    }
}
