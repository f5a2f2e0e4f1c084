/*
 * Small helpers for strings and coroutines: taking initials from a name, padding a suspending
 * action to a minimum run time, and mirroring a flow into a state flow that a scope keeps fed.
 */
package app.accounts.convert

import app.runtime.SystemClock2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

val String.Companion.emptyString: String
    get() { return "" }

fun String.initials(): String {
    // Runs of spaces leave empty pieces that the filter drops, so " jane  q doe " gives "JD", one
    // word gives one letter and a blank string gives "".
    val parts = this.trim().split(" ").filter { it.isNotEmpty() }
    val first = parts.firstOrNull()?.firstOrNull()?.uppercase() ?: ""
    val second = if (parts.size > 1) parts.last().firstOrNull()?.uppercase() ?: "" else ""
    return "$first$second"
}

suspend fun <T> runWithMinDuration(
    minDurationMs: Long,
    action: suspend () -> T
): T {
    val start = SystemClock2.currentMillis()
    val result = action()

    val elapsed = SystemClock2.currentMillis() - start

    // With 500 ms and an action taking 120 ms this waits 380 ms; an action taking 700 ms gives a
    // negative gap, which is clamped to 0.
    delay(
        (minDurationMs - elapsed).coerceIn(0, minDurationMs)
    )

    return result
}

fun <T> Flow<T>.collectIntoState(
    scope: CoroutineScope,
    initialValue: T
): MutableStateFlow<T> {
    val state = MutableStateFlow(initialValue)
    scope.launch {
        // A MutableStateFlow is itself a collector, so each upstream value is set on it; until the
        // first one arrives it holds initialValue, and collection lasts as long as scope.
        collect(state)
    }
    return state
}
