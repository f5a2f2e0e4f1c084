/*
 * Passes a value on only if at least waitMs have passed since the last value it passed on; values
 * that come sooner are dropped, not delayed.
 */
package app.capture2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun <T> Flow<T>.throttleDefault(): Flow<T> {
    return throttle(300)
}

fun <T> Flow<T>.throttle(waitMs: Long): Flow<T> = flow {
    // Starting at zero lets the first value through.
    var previousEmitTime = 0L
    collect { value ->
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - previousEmitTime
        if (diff >= waitMs) {
            previousEmitTime = currentTime
            emit(value)
        }
    }
}
