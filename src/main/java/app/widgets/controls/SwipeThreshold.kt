package app.widgets.controls

/**
 * The span between the outermost anchors and the factors a swipe is measured against.
 */
internal data class SwipeThreshold(
    val swipeDistance: Float,
    val swipeDistanceMultiplier: Float,
    val minimumSwipeDistance: Float,
)
