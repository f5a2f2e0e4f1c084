package app.retry

import kotlinx.coroutines.delay

/**
 * Calls [call] until [predicate] accepts its result; the wait between calls is multiplied by
 * [waitTime] after each try. The caller bounds the polling with a timeout.
 */
interface Poller {
    suspend fun <T> poll(
        initialDelayInMillis: Long,
        delayBetweenRetriesInMillis: Long,
        waitTime: Double,
        predicate: (T) -> Boolean,
        call: suspend () -> T,
    ): T
}

class DelayPoller : Poller {
    override suspend fun <T> poll(
        initialDelayInMillis: Long,
        delayBetweenRetriesInMillis: Long,
        waitTime: Double,
        predicate: (T) -> Boolean,
        call: suspend () -> T,
    ): T {
        delay(initialDelayInMillis)
        var wait = delayBetweenRetriesInMillis
        while (true) {
            val result = call()
            if (predicate(result)) return result
            delay(wait)
            wait = (wait * waitTime).toLong()
        }
    }
}
