package app.location

import android.content.Context
import app.session2.DefaultSessionConfig
import app.session2.SessionConfig
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

/**
 * Supplies a fused location client for the given context and a session config; each sessionConfig
 * call returns a new DefaultSessionConfig.
 */
class LocationModule {
    fun fusedClient(context: Context): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    fun sessionConfig(): SessionConfig = DefaultSessionConfig()
}
