/*
 * Holds the scan-mode toggle and flash flag, and exposes the toggle's auto and manual checks
 * directly on the state.
 */
package app.capture

import app.capture.CaptureToggle as ScanMode

data class CameraConfigState(
    val scanModeToggleState: ScanMode,
    val isFlashOn: Boolean
) {
    val isAutoMode: Boolean get() = scanModeToggleState.isAutoMode
    val isManualMode: Boolean get() = scanModeToggleState.isManualMode

}
