package util

import android.os.SystemClock
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs [action] one call at a time, each at least [intervalMillis] after the previous one
 * started; a call that comes sooner waits its turn rather than being dropped.
 */
class ThrottledAction<T, R> private constructor(
    private val intervalMillis: Long,
    private val action: suspend (T) -> R,
) {
    private val mutex = Mutex()
    private var lastStart = -1L

    suspend fun execute(argument: T): R = mutex.withLock {
        if (lastStart >= 0) {
            val wait = lastStart + intervalMillis - SystemClock.uptimeMillis()
            if (wait > 0) delay(wait)
        }
        lastStart = SystemClock.uptimeMillis()
        action(argument)
    }

    companion object {
        fun <T, R> create(intervalMillis: Long, action: suspend (T) -> R): ThrottledAction<T, R> =
            ThrottledAction(intervalMillis, action)
    }
}
