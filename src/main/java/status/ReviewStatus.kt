package status

/**
 * Outcome of one in-app review trigger.
 */
enum class ReviewStatus {
    REQUESTED,
    SKIPPED,
}
