/*
 * Reports company selection and switching outcomes. The slug goes into the description text rather
 * than a property map, so every event here has a fixed name and a varying description.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class CompanySwitchEvents(private val reporter: AnalyticsReporter) {
    /**
     * isFullProcess picks one of two description texts under the same event name. With slug "x1"
     * and false, the description reads "Start choose company only, with slug : x1".
     */
    fun trackSelectStarted(isFullProcess: Boolean, slug: String) {
        reporter.track(
            event = "Start select company",
            description = if (isFullProcess) {
                "Start full process switch + choose company" + ", with slug : $slug"
            } else {
                "Start choose company only" + ", with slug : $slug"
            },
        )
    }

    fun trackChooseSuccess(slug: String) {
        reporter.track(
            event = "Success choose company",
            description = "Change company with slug to : $slug"
        )
    }

    fun trackChooseFailed(slug: String) {
        reporter.track(
            event = "Failed choose company",
            description = "Failed choose company with slug : $slug"
        )
    }

    fun trackSwitchFailed(slug: String) {
        reporter.track(
            event = "Failed switch company",
            description = "Failed switch company with slug : $slug"
        )
    }
}
