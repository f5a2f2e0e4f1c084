/*
 * Sizes the capture window as fractions of the container from the container size, the camera
 * target resolution and upper caps on each fraction.
 */
package app.capture

interface CaptureWindowCalculator {
    fun calculateWindow(
        containerSize: Size,
        targetResolutionSize: Size,
        maxWidthRatio: Float,
        maxHeightRatio: Float
    ): CaptureWindowRatio

    data class CaptureWindowRatio(
        val widthRatio: Float,
        val heightRatio: Float
    )

    data class Size(
        val width: Int,
        val height: Int
    )

}
