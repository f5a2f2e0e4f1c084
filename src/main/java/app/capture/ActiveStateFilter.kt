/*
 * Passes each FrameResult downstream only while the fragment's g() returns true and the presenter
 * has a non-null state in auto mode; otherwise the frame is dropped.
 */
package app.capture

import fm.FlowCollector

class ActiveStateFilter(
    private val downstream: FlowCollector<FrameResult>,
    private val presenter: AutoScanPresenter
) : FlowCollector<FrameResult> {

    override suspend fun emit(value: FrameResult) {
        val frame = value

        if (!presenter.fragment.g()) {
            return
        }

        val state = presenter.state
        if (state == null || !state.isAutoMode) {
            return
        }

        downstream.emit(value)
    }
}
