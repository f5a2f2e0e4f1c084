/*
 * Wraps an Int flow so each collection goes through an EnabledFlowFilter gated on the presenter's
 * fragment.
 */
package app.capture

import fm.Flow
import fm.FlowCollector

class EnabledFlowCollector(
    private val upstream: Flow<Int>,
    private val presenter: AutoScanPresenter
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(EnabledFlowFilter(collector, presenter))
    }
}
