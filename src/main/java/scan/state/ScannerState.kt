package scan.state

import app.capture.CaptureMode
import app.capture.ThermalStatus
import com.belrano.misnaplibrary.scanner.ScannerContract

/**
 * Represents all of the states a camera screen could be in.
 */
sealed class ScannerState {
    /**
     * Whether or not camera permission has been granted yet.
     *
     * @param isGranted - true if camera permission is granted, false otherwise.
     */
    data class CameraPermission(val isGranted: Boolean) : ScannerState()

    /**
     * Whether or not a device camera has a flash module.
     *
     * @param isAvailable - true if the flash camera is available, false otherwise.
     */
    data class FlashHardware(val isAvailable: Boolean) : ScannerState()

    /**
     * Whether or not the scanner is in an overheated state.
     *
     * @param thermalState - the [ThermalStatus] of the scanner.
     */
    data class DeviceThermalState(val thermalState: ThermalStatus) : ScannerState()

    /**
     * State for containing [ScannerContract.UIData] emitted from the scanner.
     *
     * @param uiData - the [ScannerContract.UIData].
     */
    data class CameraUIData(val uiData: ScannerContract.UIData) : ScannerState()


    /**
     * Event for when the flash button is tapped.
     *
     * @param isOn - Whether or not the torch is currently on.
     */
    data class ButtonClickFlash(val isOn: Boolean) : ScannerState()

    /**
     * Event for when the help button is tapped.
     */
    object ButtonClickHelp : ScannerState()

    /**
     * Event for when the cancel button is tapped.
     */
    object ButtonClickCancel : ScannerState()

    /**
     * Event for when the manual button is tapped.
     */
    object ButtonClickManual : ScannerState()

    /**
     * Event for when the close button is tapped.
     */
    object ButtonClickClose : ScannerState()

    /**
     * Event for when the tips button is tapped.
     */
    object ButtonClickTips : ScannerState()

    /**
     * Event for when the back arrow button is tapped from the "Tips" state.
     */
    object ButtonClickBack : ScannerState()

    /**
     * Event for when the scan mode toggle is tapped.
     *
     * @param scanMode - the selected [CaptureMode].
     * @param isAfterTips - whether the toggle comes after the "Tips" state.
     */
    data class ButtonClickModeToggle(val scanMode: CaptureMode,
                                     val isAfterTips: Boolean) : ScannerState()
}
