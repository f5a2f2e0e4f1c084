package app.capture

import cm.CoroutineScope
import cm.delay

internal class TimerLoopCoroutine(
    private val presenter: AutoScanPresenter
) : suspend (CoroutineScope) -> Unit {

    // Waits for the presenter's timeout, then notifies it.
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The timeout is read once at start, so a later change does not affect this wait.
        delay(presenter.getTimeoutMillis())
        presenter.onTimeout()
    }
}
