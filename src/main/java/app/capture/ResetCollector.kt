/*
 * On each back signal, records the back-button event, turns the torch off and opens the info help
 * screen; the help screen's DISMISSED action later turns the torch back on.
 */
package app.capture

import app.tracking.TrackingEvent
import com.belrano.misnaplibrary.help.HelpFragment
import kotlinx.coroutines.flow.FlowCollector

internal class ResetCollector(private val presenter: AutoScanPresenter) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        presenter.tracker.track(TrackingEvent.ButtonClickBack)
        presenter.viewModel.setTorchEnabled(false)
        presenter.router.openHelp(HelpFragment.HelpType.INFO)
    }
}
