package debounce

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs the action with the last value submitted, once no other value has come for delayMillis.
 */
class Debouncer<T, R> private constructor(
    private val delayMillis: Long,
    private val action: suspend (T) -> R,
) {
    private var job: Job? = null

    fun submit(scope: CoroutineScope, value: T) {
        job?.cancel()
        job = scope.launch {
            delay(delayMillis)
            action(value)
        }
    }

    companion object {
        fun <T, R> create(delayMillis: Long, action: suspend (T) -> R): Debouncer<T, R> = Debouncer(delayMillis, action)
    }
}
