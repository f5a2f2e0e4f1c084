/*
 * Reacts to camera states: Idle returns at once, Ready drives flash overlay visibility and
 * settings, Failed reports a camera-initialization error through the result view model; any other
 * state does nothing.
 */
package app.capture

import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import fm.FlowCollector
import scan.flash.FlashMode

internal class ScanResultHandler(
    private val presenter: AutoScanPresenter
) : FlowCollector<CameraState> {

    override suspend fun emit(value: CameraState) {
        val state = value

        if (state == CameraState.Idle) {
            return
        }
        if (state is CameraState.Ready) {
            presenter.getViewModel().setOverlayVisible(state.cameraInfo.hasFlash())
            // Flash mode mirrors isFlashOn; a null presenter state counts as off, giving false and
            // FlashMode.OFF.
            presenter.getView().setOverlay(state.cameraInfo.hasFlash(),
                presenter.getState()?.isFlashOn() ?: false,
                if (presenter.getState()?.isFlashOn() == true) FlashMode.ON else FlashMode.OFF)

        } else if (state is CameraState.Failed) {
            presenter.getResultViewModel().reportError(
                ScannerActivityResultContract.ErrorReason.CameraInit(state.errorMessage)
            )
        }
    }
}
