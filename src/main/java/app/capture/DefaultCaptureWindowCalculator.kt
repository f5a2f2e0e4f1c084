/*
 * Scales the target resolution to fit entirely inside the container and expresses that fitted area
 * as fractions of the container's width and height. It then shrinks the fractions to 70% and 50%
 * and caps each by the given maximum.
 */
package app.capture

class DefaultCaptureWindowCalculator : CaptureWindowCalculator {

    override fun calculateWindow(
        containerSize: CaptureWindowCalculator.Size,
        targetResolutionSize: CaptureWindowCalculator.Size,
        maxWidthRatio: Float,
        maxHeightRatio: Float
    ): CaptureWindowCalculator.CaptureWindowRatio {
        // Float division means a zero height gives Infinity or NaN rather than an exception.
        val targetAspectRatio = targetResolutionSize.width.toFloat() / targetResolutionSize.height
        val screenAspectRatio = containerSize.width.toFloat() / containerSize.height

        // When the target is wider than the container, its width fills the container and its
        // height is scaled; e.g. a 1080x2400 container and a 1920x1080 target give scale 0.5625
        // and height 607.5/2400 ≈ 0.253, so the fractions are (1, 0.253).
        val (widthRatio, heightRatio) = if (screenAspectRatio < targetAspectRatio) {
            val scaleFactor = containerSize.width.toFloat() / targetResolutionSize.width
            val outputHeightRatio =
                (targetResolutionSize.height * scaleFactor) / containerSize.height
            1f to outputHeightRatio
        } else {
            val scaleFactor = (containerSize.height).toFloat() / targetResolutionSize.height
            val outputWidthRatio = (targetResolutionSize.width * scaleFactor) / containerSize.width
            outputWidthRatio to 1f
        }
        // With that example the window becomes min(0.7, maxWidthRatio) wide and min(≈0.127,
        // maxHeightRatio) high.
        val cappedWidthRatio = minOf(widthRatio * 0.7f, maxWidthRatio)
        val cappedHeightRatio = minOf(heightRatio * 0.5f, maxHeightRatio)
        return CaptureWindowCalculator.CaptureWindowRatio(cappedWidthRatio, cappedHeightRatio)
    }
}
