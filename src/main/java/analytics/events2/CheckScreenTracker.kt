/*
 * Turns check screen interactions into analytics events that go out through the injected reporter:
 * a view, a flip, and the outcome of a check image download. trackDownloadState takes each
 * download state and logs only the final ones, so Loading and Empty send nothing while Data and
 * Error each log one event.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter
import app.core.common.AsyncState

class CheckScreenTracker(
    private val reporter: AnalyticsReporter,
) : ScreenTracker() {

    override fun trackViewed() {
        reporter.logEvent(
            "View check screen",
            "User viewed check details",
        )
    }

    fun trackFlipped() {
        reporter.logEvent(
            "view check screen - flipped",
            "User interacted with check to flip it",
        )
    }

    fun trackDownloadState(bvState: AsyncState<*>) {
        when (bvState) {
            is AsyncState.Loading<*> -> {}
            is AsyncState.Data<*> -> reportDownloadSuccess()
            is AsyncState.Error<*> -> reportDownloadFailure(bvState)
            is AsyncState.Empty -> {} // No action for Empty
        }
    }

    private fun reportDownloadSuccess() {
        reporter.logEvent(
            "view check screen - check download success",
            "User downloaded check images successfully",
        )
    }

    private fun reportDownloadFailure(errorState: AsyncState.Error<*>) {
        // A null error or a null message still sends the Error property, as an empty string rather
        // than leaving it out.
        val errorMessage = errorState.error?.message.orEmpty()
        reporter.logEvent(
            "view check screen - check download failed",
            "Check download is failed",
            props = mapOf(
                "Error" to errorMessage,
            ),
        )
    }
}
