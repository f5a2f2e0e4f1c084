/*
 * Calls block until isDone accepts a result, sleeping between tries with a delay multiplied by
 * factor and capped at maxDelayMillis; with maxAttempts of one or less, block runs once.
 */
package app.retry

class BackoffRetry : RetryPoller {
    override suspend fun <T> retryWithBackoff(
        maxAttempts: Int,
        initialDelayMillis: Long,
        maxDelayMillis: Long,
        factor: Double,
        isDone: (T) -> Boolean,
        block: suspend () -> T,
    ): T {
        var delay = initialDelayMillis
        repeat(maxAttempts - 1) {
            val result = block()
            if (isDone(result)) return result
            kotlinx.coroutines.delay(delay)
            delay = (delay * factor).toLong().coerceAtMost(maxDelayMillis)
        }
        // The last attempt's result is returned even if isDone rejects it.
        return block()
    }
}
