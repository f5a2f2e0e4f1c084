// Stands in for Mitek MiSnap's analyzer result (com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult): which frame checks a frame failed.
package com.miteksystems.misnap.analyzer

class MiSnapAnalyzerResult(
    val frameChecksFailed: List<FrameChecks>,
    val fourCorners: List<Int> = emptyList(),
    val extraInfo: String = "",
) {
    enum class FrameChecks {
        BAD_ORIENTATION,
        EXTRACTION_CONFIDENCE,
        FOUR_CORNER_CONFIDENCE,
        WRONG_DOCUMENT,
        LOW_CONTRAST,
        BUSY_BACKGROUND,
        GLARE,
        HORIZONTAL_MINFILL,
        MAX_SKEW_ANGLE,
        MAX_BRIGHTNESS,
        MIN_BRIGHTNESS,
        MIN_PADDING,
        ROTATION_ANGLE,
        SHARPNESS,
    }

    fun analyzeSucceeded(): Boolean = frameChecksFailed.isEmpty()

    companion object {
        /** The failed checks, most important first (declaration order). */
        @JvmStatic
        fun getRankedWarnings(frameChecksFailed: List<FrameChecks>): ArrayList<FrameChecks> =
            ArrayList(frameChecksFailed.sorted())
    }
}
