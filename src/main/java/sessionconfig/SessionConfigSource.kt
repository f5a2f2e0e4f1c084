/*
 * Session settings, each nullable, so an unset value reads as null.
 */
package sessionconfig

import kotlin.time.Duration

interface SessionConfigSource {
    val sessionsEnabled: Boolean?

    val restartTimeout: Duration?

    val samplingRate: Double?
}
