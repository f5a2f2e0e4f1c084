/*
 * Retries a suspend block with growing delays until isDone accepts its result.
 */
package app.retry

interface RetryPoller {
    suspend fun <T> retryWithBackoff(
        maxAttempts: Int,
        initialDelayMillis: Long,
        maxDelayMillis: Long,
        factor: Double,
        isDone: (T) -> Boolean,
        block: suspend () -> T,
    ): T
}
