/*
 * On each resume signal, turns the view's torch on and then resumes the view.
 */
package app.capture

import kotlinx.coroutines.flow.FlowCollector

internal class ResumeCollector(private val presenter: AutoScanPresenter) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        presenter.view.setTorch(true)
        presenter.view.resume()
    }
}
