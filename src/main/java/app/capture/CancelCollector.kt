/*
 * Handles each cancel signal by recording the cancel-button event and then closing the screen
 * through the presenter's router.
 */
package app.capture

import app.tracking.TrackingEvent
import kotlinx.coroutines.flow.FlowCollector

internal class CancelCollector(private val presenter: AutoScanPresenter) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        presenter.tracker.track(TrackingEvent.ButtonClickCancel)
        presenter.router.close()
    }
}
