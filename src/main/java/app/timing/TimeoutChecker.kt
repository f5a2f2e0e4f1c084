package app.timing

import kotlin.time.Duration

// Checks whether elapsed time exceeds the timeout threshold.

class TimeoutChecker {

    fun isExpired(startTime: Long, value: Long, timeoutDuration: Duration): Boolean {
        // A start time of zero or less counts as not started and never expires.
        if (!(startTime > 0L)) return false

        val diff = timeoutDuration.inWholeMilliseconds - (value - startTime)

        // Zero remaining counts as expired: a 5000 limit with 5000 elapsed returns true.
        return diff <= 0L
    }
}
