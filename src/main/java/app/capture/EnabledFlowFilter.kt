/*
 * Forwards each Int code unchanged, but only when the presenter's fragment g() returns true as the
 * value arrives.
 */
package app.capture

import fm.FlowCollector

class EnabledFlowFilter(
    private val downstream: FlowCollector<Int>,
    private val presenter: AutoScanPresenter
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val code = value

        if (!presenter.getFragment().g()) {
            return
        }

        downstream.emit(code)
    }
}
