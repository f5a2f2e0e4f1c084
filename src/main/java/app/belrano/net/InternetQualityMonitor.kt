/*
 * Periodically times an HTTP GET connection to pingUrl on the IO dispatcher and maps the elapsed
 * milliseconds to a ConnectionQuality, which state exposes. start launches a single loop in
 * applicationScope that measures, emits, logs and then waits five seconds. unregister cancels that
 * loop and clears the job so that start can launch it again. state reads UNKNOWN until the first
 * measurement finishes.
 */
package app.belrano.net

import app.dispatch.DispatcherProvider
import app.logging.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

/**
 * Monitors internet connection quality by periodically timing a request to the ping URL.
 */
class InternetQualityMonitor(
    private val applicationScope: CoroutineScope,
    private val dispatcher: DispatcherProvider,
    private val pingUrl: URL
) : InternetSignalStrengthMonitor {
    private val stateFlow = MutableStateFlow(ConnectionQuality.UNKNOWN)
    private var pingJob: Job? = null

    override val state: ConnectionQuality
        get() = stateFlow.value

    override fun start() {
        // A second start while the loop is running does nothing, so only one loop is ever active.
        if (pingJob != null) {
            return
        }
        pingJob = applicationScope.launch(dispatcher.io) {
            while (true) {
                val quality = measureQuality()
                stateFlow.emit(quality)
                DebugLog.checkMessage("Internet connection quality: $quality")
                delay(5000)
            }
        }
    }

    override fun unregister() {
        pingJob?.cancel()
        // Clearing the job lets a later start pass the guard above.
        pingJob = null
    }

    private suspend fun measureQuality(): ConnectionQuality {
        // Any exception, such as a connect timeout after 5000 ms, yields Long.MAX_VALUE, which
        // maps to POOR.
        val latency = applicationScope.async(dispatcher.io) {
            try {
                val startTime = System.currentTimeMillis()
                val connection = pingUrl.openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "GET"
                    connection.connectTimeout = 5000
                    connection.connect()
                    // The elapsed time covers opening and connecting only, because no response is
                    // read.
                    System.currentTimeMillis() - startTime
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                Long.MAX_VALUE  // Return worst possible latency
            }
        }.await()

        // Map latency to quality levels
        return when {
            // The bounds are exclusive: 2500 ms gives MODERATE, and exactly 1000 ms gives
            // EXCELLENT.
            latency > 3000 -> ConnectionQuality.POOR
            latency > 2000 -> ConnectionQuality.MODERATE
            latency > 1000 -> ConnectionQuality.GOOD
            else -> ConnectionQuality.EXCELLENT
        }
    }
}
