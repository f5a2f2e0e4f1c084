/*
 * Streams device positions from the fused location client into locationState. start launches a
 * coroutine in appScope that collects a callback flow; the flow first sends the last known
 * location, then registers for updates and offers each one without suspending. Each location is
 * converted to LocationData and emitted. stop cancels that coroutine, and the flow's close handler
 * unregisters the callback.
 */
package location

import android.annotation.SuppressLint
import android.location.Location
import app.dispatch.DispatcherProvider
import app.logging.DebugLog
import app.session2.SessionConfig
import com.belrano.data.models.location.LocationData
import com.belrano.data.models.location.toLocationData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class LocationTracker(
    private val fusedClient: FusedLocationProviderClient,
    private val appScope: CoroutineScope,
    private val dispatcher: DispatcherProvider,
    locationRequestParam: SessionConfig
) : LocationMonitor {

    private var job: Job? = null

    /**
     * Built once from SessionConfig: timeoutMs is the update interval, maxAttempts caps the number
     * of updates, and scale is the minimum interval.
     */
    var locationRequest: LocationRequest = LocationRequest.Builder(locationRequestParam.timeoutMs)
        .setMaxUpdates(locationRequestParam.maxAttempts)
        .setMinUpdateIntervalMillis(locationRequestParam.scale.toLong())
        .build()
        private set

    /**
     * Null until the first location arrives; as a state flow it holds only the latest value.
     */
    override val locationState: MutableStateFlow<LocationData?> = MutableStateFlow(null)

    @SuppressLint("MissingPermission")
    private fun createLocationFlow(): Flow<Location> = callbackFlow {
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // The send result is ignored, so a location that cannot be buffered is dropped
                // rather than blocking the callback thread.
                result.locations.forEach { loc -> evaluateFilter(this@callbackFlow, loc) }
            }
        }

        // When there is no cached location, nothing is sent before the live updates begin.
        fusedClient.lastLocation.await()?.let { send(it) }
        fusedClient.requestLocationUpdates(
            locationRequest,
            dispatcher.default.asExecutor(),
            callback
        )

        // Suspends until the collector is cancelled, keeping the callback registered.
        awaitClose {
            fusedClient.removeLocationUpdates(callback)
            DebugLog.infoBanner("LOCATION CALLBACK CLOSE")
        }
    }

    // Offers the value without suspending; a failed or throwing send yields false.
    private fun <T> evaluateFilter(channel: SendChannel<T>, value: T): Boolean {
        return runCatching { channel.trySend(value).isSuccess }.getOrDefault(false)
    }

    override fun start() {
        // Cancelling first keeps two callbacks from being registered at once.
        if (job?.isActive == true) stop()

        DebugLog.infoBanner("REGISTER LOCATION")

        job = appScope.launch(dispatcher.default) {
            createLocationFlow().map(Location::toLocationData).collect {
                DebugLog.verboseBanner("LOCATION UPDATE - (lat - ${it.latitude}, lng - (${it.longitude}, accuracy - ${it.accuracy}))")
                locationState.emit(it)
            }
        }
    }

    override fun stop() {
        DebugLog.infoBanner("UN-REGISTER LOCATION")
        // Cancelling ends collection, which runs the awaitClose block and removes the updates.
        job?.cancel()
        job = null
    }
}
