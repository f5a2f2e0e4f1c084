package app.remoteconfig.timeouts

import com.belrano.data.models.coneectiontimeout.ConnectionTimeoutData
import kotlin.time.Duration

/**
 * Timeouts read from remote config: the auto-logout time and the per-endpoint connection timeouts.
 */
interface BvRemoteConfig {
    var logoutTimeout: Duration
    val connectionTimeout: ConnectionTimeoutData?
}
