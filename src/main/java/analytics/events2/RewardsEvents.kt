package analytics.events2

import app.analytics7.AnalyticsReporter

class RewardsEvents(private val reporter: AnalyticsReporter) {

    /**
     * When the user successfully redeems cashback rewards (success modal appears).
     *
     * @param available Available rewards
     * @param redeemed Redeemed amount
     */
    fun trackRedeemSuccess(available: Double, redeemed: Long) {
        // available is a Double and redeemed is a Long. Both are sent as numbers, unlike the
        // amounts in PaymentEvents, which are sent as strings.
        reporter.track(
            event = "Rewards Redeem Successful",
            description = "User successfully redeems cashback rewards (success modal appears)",
            eventData = mapOf(
                "available" to available,
                "redeemed" to redeemed
            )
        )
    }
}
