package analytics

/**
 * An analytics event that a screen or flow sends.
 */
interface Event
