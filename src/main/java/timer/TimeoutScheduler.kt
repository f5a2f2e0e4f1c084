/*
 * Stops work when its token is not cancelled within a timeout, ninety minutes by default. schedule
 * records a runnable per token and hands it to the RunnableScheduler, and cancel removes that
 * runnable and withdraws it from the scheduler.
 */
package timer

import androidx.work.RunnableScheduler
import java.util.concurrent.TimeUnit
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher

class TimeoutScheduler @JvmOverloads constructor(
        private val runnableScheduler: RunnableScheduler,
        private val launcher: WorkLauncher,
        private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90L)
) {
    private val lock = Any()
    private val tokens = LinkedHashMap<StartStopToken, Runnable>()

    fun cancel(token: StartStopToken) {
        // The map is touched only under lock, and the scheduler call happens outside it; an
        // unknown token finds nothing and does nothing.
        val runnable = synchronized(lock) {
            tokens.remove(token)
        }
        if (runnable != null) {
            runnableScheduler.cancel(runnable)
        }
    }

    fun schedule(token: StartStopToken) {
        val runnable = Runnable { launchToken(token) }
        synchronized(lock) {
            tokens.put(token, runnable)
        }
        runnableScheduler.scheduleWithDelay(timeoutMillis, runnable)
    }

    // Runs once timeoutMillis have passed without the token being cancelled
    private fun launchToken(token: StartStopToken) {
        launcher.stopWork(token, 3)
    }
}
