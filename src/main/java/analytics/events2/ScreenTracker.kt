package analytics.events2

/**
 * Base of the screen trackers. Each subclass fills the screen-view hook it names; [trackChange]
 * fires them all, and the ones left alone do nothing.
 */
abstract class ScreenTracker {
    open fun trackScreenView() {}
    open fun trackScreenViewed() {}
    open fun reportScreenView() {}
    open fun logScreenView() {}
    open fun onScreenViewed() {}
    open fun trackViewed() {}

    fun trackChange() {
        trackScreenView()
        trackScreenViewed()
        reportScreenView()
        logScreenView()
        onScreenViewed()
        trackViewed()
    }
}
