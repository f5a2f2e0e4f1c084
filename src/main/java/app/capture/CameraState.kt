/*
 * Represents camera setup as idle, ready with its CameraInfo, or failed with a message.
 */
package app.capture

import androidx.camera.core.CameraInfo

sealed class CameraState {
    object Idle : CameraState()

    data class Data(val cameraInfo: CameraInfo) : CameraState()

    data class Error(val errorMessage: String) : CameraState()
}
