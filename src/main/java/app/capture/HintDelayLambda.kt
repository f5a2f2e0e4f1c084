/*
 * Shows a hint, waits three seconds and then calls setAutoCapture(false); if the job is cancelled
 * during the wait, that last call never runs.
 */
package app.capture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.hintDelay(presenter: AutoScanPresenter, text: String) {
    presenter.view.showMessage(text)
    delay(3000L)
    presenter.view.setAutoCapture(false)
}
