/*
 * Hands each ProcessedFrame to the view model's showError with the orientation read from the
 * fragment's i() resources configuration at that moment.
 */
package app.capture

import fm.FlowCollector

internal class OrientationStateSink(
    private val presenter: AutoScanPresenter
) : FlowCollector<FrameResult.ProcessedFrame> {

    override suspend fun emit(value: FrameResult.ProcessedFrame) {
        val result = value
        presenter.getViewModel().showError(result, presenter.getFragment().i().resources.configuration.orientation)
    }
}
