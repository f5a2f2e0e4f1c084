/*
 * Holds the layout values for the scanner screen as two data classes. UIData gives sizes as Int
 * width and height pairs, and positions as Float x and y pairs, and nests CaptureButtonUiData for
 * the capture button. @Keep stops code shrinking from removing or renaming either class.
 */
package com.belrano.misnaplibrary.scanner

import androidx.annotation.Keep

class ScannerContract {

    @Keep
    data class UIData(
        val pageWidth: Int,
        val pageHeight: Int,
        val targetResolutionWidth: Int,
        val targetResolutionHeight: Int,
        val inputFrameWidth: Int,
        val inputFrameHeight: Int,
        val captureWindowWidth: Int,
        val captureWindowHeight: Int,
        val closeButtonPositionX: Float,
        val closeButtonPositionY: Float,
        val toggleModePositionX: Float,
        val toggleModePositionY: Float,
        val flashButtonPositionX: Float,
        val flashButtonPositionY: Float,
        val infoButtonPositionX: Float,
        val infoButtonPositionY: Float,
        val captureButtonUiData: CaptureButtonUiData
    )

    /**
     * Adds isVisible to the button's size and position.
     */
    @Keep
    data class CaptureButtonUiData(
        val isVisible: Boolean,
        val width: Int,
        val height: Int,
        val positionX: Float,
        val positionY: Float
    )
}
