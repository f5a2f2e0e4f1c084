/*
 * Reacts to each permission signal: true launches the camera permission request and false tells
 * the fragment that permission was denied.
 */
package app.capture

import android.Manifest
import android.os.Build
import kotlinx.coroutines.flow.FlowCollector

internal class PermissionCollector(private val presenter: AutoScanPresenter) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        when (value) {
            true -> {
                // Runtime permission requests exist only from API 23 (M), so on older devices a
                // true value does nothing.
                if (presenter.buildDataProvider.sdkInt() >= Build.VERSION_CODES.M) {
                    presenter.permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }

            false -> presenter.fragment.onPermissionDenied()
        }
    }
}
