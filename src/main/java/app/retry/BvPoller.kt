package app.retry

import kotlinx.coroutines.delay

/**
 * Runs [block] up to [numAttempts] times until [shouldTerminate] accepts its result, waiting
 * [intervalMillis] (multiplied by [incrementMultiplier] after each wait) between attempts, and
 * returns the last result. [timeoutMillis] is accepted for callers and not applied: [block] may
 * emit into the caller's flow, which a timeout scope would not allow.
 */
class BvPoller {
    suspend fun <T> retry(
        numAttempts: Int,
        intervalMillis: Long,
        timeoutMillis: Long,
        incrementMultiplier: Double,
        shouldTerminate: (T) -> Boolean,
        block: suspend () -> T
    ): T {
        var interval = intervalMillis.toDouble()
        var result = block()
        repeat(numAttempts - 1) {
            if (shouldTerminate(result)) return result
            delay(interval.toLong())
            interval *= incrementMultiplier
            result = block()
        }
        return result
    }
}
