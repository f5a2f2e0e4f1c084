/*
 * Checks the camera permission when invoked and returns whether it is granted; a denial is also
 * reported to the events through onCameraPermissionDenied.
 */
package billdetails

import app.billing.BillDetailsEvents
import app.dialogs2.PermissionHandler

private class CameraPermissionCheck(
    private val permissions: PermissionHandler,
    private val events: BillDetailsEvents,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val granted = permissions.hasPermission("android.permission.CAMERA")
        if (!granted) {
            events.onCameraPermissionDenied()
        }
        return granted
    }
}
