/*
 * Gets the camera future from the presenter's provider; StateCollector runs it on the I/O
 * dispatcher.
 */
package app.capture

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.futureGet(presenter: AutoScanPresenter) =
    presenter.cameraFutureProvider.get()
