/*
 * Drops repeat clicks that fall inside a time window. A ClickThrottle remembers the last click it
 * accepted, and the composables keep one throttle per throttle time across recompositions. The
 * lambda they return always calls the newest callback.
 */
package app.support

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Lets one click through per [interval]; clicks that come sooner are dropped.
 */
class ClickThrottle(private val interval: Duration) {
    /**
     * -1 means no click has been accepted yet, so the first click always passes.
     */
    private var lastClickAt = -1L

    fun tryClick(): Boolean {
        val now = SystemClock.uptimeMillis()
        // With a 300 ms interval, a click at 1000 passes, one at 1200 is dropped (200 < 300), and
        // one at 1300 passes.
        if (lastClickAt >= 0 && now - lastClickAt < interval.inWholeMilliseconds) return false
        lastClickAt = now
        return true
    }
}

@Composable
fun rememberThrottle(throttleTime: Duration = 300.milliseconds): ClickThrottle =
    remember(throttleTime) { ClickThrottle(throttleTime) }

fun throttledClick(throttle: ClickThrottle, onClick: () -> Unit) {
    if (throttle.tryClick()) onClick()
}

@Composable
fun rememberThrottledClick(onBack: () -> Unit): () -> Unit {
    val throttle = rememberThrottle()
    // rememberUpdatedState lets the remembered lambda call the latest onBack without being rebuilt
    // when the caller passes a new one.
    val currentOnBack by rememberUpdatedState(onBack)
    return remember(throttle) { { throttledClick(throttle) { currentOnBack() } } }
}

@Composable
fun debouncedClick(onClick: () -> Unit): () -> Unit = rememberThrottledClick(onBack = onClick)
