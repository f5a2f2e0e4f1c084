/*
 * Wraps an upstream FrameResult flow so every collector receives values through an
 * ActiveStateFilter built around it.
 */
package app.capture

import fm.Flow
import fm.FlowCollector

class ActiveStateFlowCollector(
    private val upstream: Flow<FrameResult>,
    private val presenter: AutoScanPresenter
) : Flow<FrameResult> {

    override suspend fun collect(collector: FlowCollector<FrameResult>) {
        upstream.collect(ActiveStateFilter(collector, presenter))
    }
}
