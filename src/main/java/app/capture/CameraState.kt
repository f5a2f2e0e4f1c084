package app.capture

import androidx.camera.core.CameraInfo as i_2

/**
 * Idle carries no camera info, and Error holds only a message.
 */
sealed class CameraState {
    object Idle : CameraState()

    data class Data(val cameraInfo: i_2) : CameraState()

    data class Error(val errorMessage: String) : CameraState()
}
