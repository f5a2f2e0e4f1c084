package app.widgets.controls

/**
 * Factory object for appropriate swipe threshold creation
 */
internal object ThresholdFactory {
    /**
     * Create appropriate threshold based on anchor configuration
     */
    fun createThreshold(
        anchors: Set<Float>,
        swipeDistanceMultiplier: Float = 10.0f,
        minimumSwipeDistance: Float = 10.0f
    ): SwipeThreshold? {
        // Fewer than two anchors leave nothing to swipe between, so no threshold is made.
        if (anchors.size <= 1) return null

        // The !! cannot fail here. The distance spans the outermost anchors, so {0, 150, 300}
        // gives 300.
        val swipeDistance = anchors.maxOrNull()!! - anchors.minOrNull()!!
        return SwipeThreshold(
            swipeDistance = swipeDistance,
            swipeDistanceMultiplier = swipeDistanceMultiplier,
            minimumSwipeDistance = minimumSwipeDistance
        )
    }
}
