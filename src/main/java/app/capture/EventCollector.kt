/*
 * Forwards each emitted ItemsState to the presenter's tracker as a thermal-state event, without
 * touching the view.
 */
package app.capture

import app.tracking.TrackingEvent
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(private val presenter: AutoScanPresenter) : FlowCollector<ItemsState> {
    override suspend fun emit(value: ItemsState) {
        presenter.tracker.track(TrackingEvent.ThermalState(value))
    }
}
