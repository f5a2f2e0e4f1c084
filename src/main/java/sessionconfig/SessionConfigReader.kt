/*
 * Reads optional session settings from the application's manifest meta-data. Each property returns
 * null when its key is absent, so callers can tell "not configured" apart from an explicit value.
 */
package sessionconfig

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SessionConfigReader(context: Context) : SessionConfigSource {
    private companion object {
        private const val FLAG_ENABLED = "firebase_sessions_enabled"
        private const val FLAG_RESTART_TIMEOUT = "firebase_sessions_sessions_restart_timeout"
        private const val FLAG_SAMPLING_RATE = "firebase_sessions_sampling_rate"
    }

    /**
     * Read once at construction; if the application has no meta-data, Bundle.EMPTY makes every
     * property below return null.
     */
    private val metaData = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData ?: Bundle.EMPTY

    /**
     * containsKey only checks presence, so a value of another type still yields the Bundle
     * default, false, rather than null.
     */
    override val sessionsEnabled: Boolean?
        get() = metaData.takeIf { it.containsKey(FLAG_ENABLED) }?.getBoolean(FLAG_ENABLED)

    /**
     * The value is taken as whole seconds, so 1800 becomes a 30-minute Duration.
     */
    override val restartTimeout: Duration?
        get() = metaData.takeIf { it.containsKey(FLAG_RESTART_TIMEOUT) }
            ?.getInt(FLAG_RESTART_TIMEOUT)
            ?.toDuration(DurationUnit.SECONDS)

    override val samplingRate: Double?
        get() = metaData.takeIf { it.containsKey(FLAG_SAMPLING_RATE) }
            ?.getDouble(FLAG_SAMPLING_RATE)
}
