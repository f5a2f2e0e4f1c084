/*
 * Reports credit card offer screen events through the injected reporter: the screen view, the
 * offer load outcome, the accept click and the accept outcome, each as an event name plus a fixed
 * description.
 */
package app.analytics

import analytics.events2.ScreenTracker
import app.analytics7.AnalyticsReporter

class RentaRelTracker(private val reporter: AnalyticsReporter): ScreenTracker() {
	override fun trackScreenView() {
		reporter.track("Credit Card Offer Screen", "User viewed Credit Card Offer Screen")
	}

	/**
	 * Outcome of loading the offer.
	 */
	enum class OfferResult {
		SUCCESS, FAILURE, FAILURE_EMPTY
	}

	fun reportOfferResult(result: OfferResult) {
		val value = when (result) {
			OfferResult.SUCCESS -> "User successfully got offer"
			OfferResult.FAILURE -> "User failed to get offer"
			// FAILURE_EMPTY is reported apart from FAILURE: the load worked but the list came back
			// empty.
			OfferResult.FAILURE_EMPTY -> "User successfully get offer, but the list is empty"
		}
		reporter.track("Get offer result", value)
	}

	fun reportAcceptClick() {
		reporter.track("Offer accept", "User clicks “Accept” button on the offer screen")
	}

	fun reportAcceptResult(success: Boolean) {
		// Both Boolean values are covered, so each accept attempt sends exactly one result event.
		val value = when (success) {
			true -> "User successfully accepted the offer"
			false -> "User failed to accept the offer"
		}
		reporter.track("Offer accept result", value)
	}
}
