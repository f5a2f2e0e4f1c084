/*
 * Passes each Captured result to the view model's showPreview, reading the orientation from
 * configuration anew for every emission.
 */
package app.capture

import fm.FlowCollector

internal class OrientationUpdateSink(
    private val presenter: AutoScanPresenter
) : FlowCollector<CaptureResult.Captured> {

    override suspend fun emit(value: CaptureResult.Captured) {
        val captured = value
        presenter.getViewModel().showPreview(captured, presenter.getFragment().i().resources.configuration.orientation)
    }

}
