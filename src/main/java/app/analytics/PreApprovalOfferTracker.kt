/*
 * Reports two fixed events through the injected reporter: viewing the pre-approval offer screen
 * and clicking Get Instant Offer.
 */
package app.analytics

import analytics.events2.ScreenTracker
import app.analytics7.AnalyticsReporter

class PreApprovalOfferTracker(private val reporter: AnalyticsReporter): ScreenTracker() {
	override fun trackScreenView() {
		reporter.track("Pre-Approval Offer Screen", "User viewed Pre-Approval Offer Screen")
	}

	fun reportGetInstantOffer() {
		reporter.track("Get Instant Offer", "User clicked Get Instant Offer")
	}
}
