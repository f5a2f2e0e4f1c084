/*
 * Sends four fixed events for the profile completion flow: the options screen view, the
 * add-details view, and the two submit outcomes. No event carries params, so all detail lives in
 * the description text.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class CompleteProfileReporter(
    private val reporter: AnalyticsReporter,
) {
    /**
     * The description places this view after the user picks the complete-profile option on the
     * options screen.
     */
    fun reportCompleteProfileAddDetailsView() {
        reporter.report(
            eventName = "Complete profile - add details view",
            eventDescription =
                "User lands on the screen to fill out missing user information (after selecting " +
                    "the option of 'Complete profile for user' on the 'Complete Profile' screen immediately before)",
        )
    }

    fun reportCompleteProfileOptionsView() {
        reporter.report(
            eventName = "Complete profile - options select view",
            eventDescription = "User lands on the new 'Complete Profile' screen",
        )
    }

    /**
     * One event covers both missing fields and failed validations, so the report does not say
     * which one happened.
     */
    fun reportCompleteProfileSubmitError() {
        reporter.report(
            eventName = "Complete profile - submit error",
            eventDescription =
                "User tries to submit the form on the 'Complete profile' screen " +
                    "(after selecting the option of 'Complete profile for user') but either has " +
                    "incomplete information – or data validations have failed for one more fields",
        )
    }

    /**
     * Shares the "Complete profile - submit" name prefix with the error event above, so the two
     * outcomes can be grouped by that prefix.
     */
    fun reportCompleteProfileSubmitSuccess() {
        reporter.report(
            eventName = "Complete profile - submit success",
            eventDescription =
                "User successfully fills out all of the missing user information " +
                    "(after selecting the option of 'Complete profile for user') and is able to submit / move forward",
        )
    }
}
