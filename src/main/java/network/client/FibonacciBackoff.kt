/*
 * Tracks a retry count and derives a delay in milliseconds from it, capped through a ceiling on
 * the attempt index and never below one second.
 */
package network.client

import network.util.BackoffMath

internal data class FibonacciBackoff(private val maxRetry: Int, private val ceiling: Int) {
    private var attempt = 0

    private val clampedAttempt get() = if (attempt >= ceiling) ceiling else attempt

    val delayMillis: Long get() = (BackoffMath.fibonacci(clampedAttempt) * 1000L).coerceAtLeast(1000L)

    /**
     * Returns the count from before the increment.
     */
    fun nextAttempt() = attempt++

    fun reset(): FibonacciBackoff { attempt = 0; return this }

    // A maxRetry of -1 means retries are unlimited
    fun hasRetriesLeft() = maxRetry == -1 || attempt < maxRetry

    companion object
}
